package app.verify;

import asia.liquidinc.ekyc.applicant.qr.QrFlowController;

/**
 * One QR scan: its scanner (callback) and controller, the fragment it runs in (owner), what it
 * scans for, and its outcome (the scanned data or the error).
 */
public final class QrScanState {
    public final CallbackMarker callback;
    public final QrFlowController controller;
    public LifecycleOwnerMarker owner;
    public QrCodeType codeType;
    public QrError errorModel;
    public String scannedData;

    public QrScanState(CallbackMarker callback, QrFlowController controller) {
        this.callback = callback;
        this.controller = controller;
        controller.attach(this);
    }
}
