/*
 * Stand-in for Google Play services' code scanner (com.google.android.gms:play-services-code-scanner),
 * which runs its scanning UI in a Play services module that can't be had on this machine or under
 * Robolectric. The camera is played by GmsBarcodeScanning.show(value): the next scan reads that
 * value; setAvailable(false) makes the module missing, so installs and scans fail.
 */
package com.google.mlkit.vision.codescanner;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;

/** Scans one code; the task fails when the scanner module is missing and is cancelled when nothing is shown. */
public interface GmsBarcodeScanner extends OptionalModuleApi {
    Task<Barcode> startScan();
}
