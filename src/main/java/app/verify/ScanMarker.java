package app.verify;

/**
 * The fragment a QR scan runs in (QrCodeScannerFragment), which its error dialog reports back to.
 */
public interface ScanMarker {
}
