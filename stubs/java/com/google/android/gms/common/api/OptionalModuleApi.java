/*
 * Stand-in for Google Play services' code scanner (com.google.android.gms:play-services-code-scanner),
 * which runs its scanning UI in a Play services module that can't be had on this machine or under
 * Robolectric. The camera is played by GmsBarcodeScanning.show(value): the next scan reads that
 * value; setAvailable(false) makes the module missing, so installs and scans fail.
 */
package com.google.android.gms.common.api;

/** An API served by an optional Play services module. */
public interface OptionalModuleApi {
}
