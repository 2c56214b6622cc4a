package app.verify;

import app.res.StringIds;

/**
 * Why a QR scan gave no My Number, as the scan error dialog shows it.
 */
public enum QrError {
    INVALID_MY_NUMBER(StringIds.qrInvalidMyNumberTitle, StringIds.qrInvalidMyNumberMessage),
    SCANNER_IS_NOT_AVAILABLE(StringIds.qrScannerNotAvailableTitle, StringIds.qrScannerNotAvailableMessage);

    public final int titleRes;
    public final int messageRes;
    public final int buttonTextRes = StringIds.qrErrorButton;

    QrError(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }
}
