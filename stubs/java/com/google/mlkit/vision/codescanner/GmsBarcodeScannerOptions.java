/*
 * Stand-in for Google Play services' code scanner (com.google.android.gms:play-services-code-scanner),
 * which runs its scanning UI in a Play services module that can't be had on this machine or under
 * Robolectric. The camera is played by GmsBarcodeScanning.show(value): the next scan reads that
 * value; setAvailable(false) makes the module missing, so installs and scans fail.
 */
package com.google.mlkit.vision.codescanner;

/** What the scanner looks for. */
public class GmsBarcodeScannerOptions {
    final int formats;
    final boolean autoZoom;

    GmsBarcodeScannerOptions(int formats, boolean autoZoom) {
        this.formats = formats;
        this.autoZoom = autoZoom;
    }

    public static class Builder {
        private int formats;
        private boolean autoZoom;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int f : moreFormats) {
                formats |= f;
            }
            return this;
        }

        public Builder enableAutoZoom() {
            autoZoom = true;
            return this;
        }

        public GmsBarcodeScannerOptions build() {
            return new GmsBarcodeScannerOptions(formats, autoZoom);
        }
    }
}
