package app.verify;

/**
 * The chip flows' one QrCodeScanner, created on first use (ComponentFactory) and dropped when a flow ends.
 */
public abstract class QrScannerHolder {
    public static QrCodeScanner instance;
}
