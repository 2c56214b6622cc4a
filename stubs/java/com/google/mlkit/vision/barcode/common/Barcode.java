/*
 * Stand-in for Google Play services' code scanner (com.google.android.gms:play-services-code-scanner),
 * which runs its scanning UI in a Play services module that can't be had on this machine or under
 * Robolectric. The camera is played by GmsBarcodeScanning.show(value): the next scan reads that
 * value; setAvailable(false) makes the module missing, so installs and scans fail.
 */
package com.google.mlkit.vision.barcode.common;

/** A scanned code. */
public class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
