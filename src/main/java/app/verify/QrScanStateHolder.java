package app.verify;

/**
 * The QR scan in progress, process-wide; null when none is.
 */
public abstract class QrScanStateHolder {
    public static QrScanState instance;
}
