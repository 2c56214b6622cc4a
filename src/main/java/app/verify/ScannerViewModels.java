package app.verify;

import android.content.Context;

/**
 * The QR scanner a screen asks with: the one the QR flow uses too (QrScannerHolder), so the
 * scanned value comes back to the screen that asked.
 */
public abstract class ScannerViewModels {
    public static CallbackMarker create(Context context) {
        if (QrScannerHolder.instance == null) {
            QrScannerHolder.instance = new QrCodeScanner(context.getApplicationContext());
        }
        return QrScannerHolder.instance;
    }
}
