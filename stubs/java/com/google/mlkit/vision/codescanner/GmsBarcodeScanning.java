/*
 * Stand-in for Google Play services' code scanner (com.google.android.gms:play-services-code-scanner),
 * which runs its scanning UI in a Play services module that can't be had on this machine or under
 * Robolectric. The camera is played by GmsBarcodeScanning.show(value): the next scan reads that
 * value; setAvailable(false) makes the module missing, so installs and scans fail.
 */
package com.google.mlkit.vision.codescanner;

import android.content.Context;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;

/** Gives the scanner; show() is what the camera sees at the next scan. */
public final class GmsBarcodeScanning {
    private static String shown;
    private static boolean available = true;

    private GmsBarcodeScanning() {
    }

    /** The value of the code in front of the camera at the next scan; null shows none (cancel). */
    public static void show(String rawValue) {
        shown = rawValue;
    }

    /** Whether Play services has the scanner module. */
    public static void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    public static boolean isAvailable() {
        return available;
    }

    public static GmsBarcodeScanner getClient(Context context, GmsBarcodeScannerOptions options) {
        return () -> {
            if (!available) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "the code scanner module is not available")));
            }
            String value = shown;
            shown = null;
            if (value == null) {
                return Tasks.forCanceled();
            }
            return Tasks.forResult(new Barcode(value));
        };
    }
}
