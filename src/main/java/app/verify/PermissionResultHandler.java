/*
 * Maps permission result codes to VerificationErrorCode values and reports each one to the
 * LivenessFlowTracker host.
 */
package app.verify;

public final class PermissionResultHandler {
    public final LivenessFlowTracker host;

    public PermissionResultHandler(LivenessFlowTracker host) {
        this.host = host;
    }

    /**
     * Uses the same code table as CameraErrorHandler: 1, 4, 5, 6 and 7 are reported. Any other
     * code is ignored without a report.
     */
    public final void handlePermissionResult(int event) {
        switch (event) {
            case 1:
                this.host.reportError(VerificationErrorCode.CAMERA_PERMISSION_ALREADY_REFUSED);
                break;
            case 5:
                this.host.reportError(VerificationErrorCode.CAMERA_PERMISSION_REFUSED_NOW);
                break;
            case 4:
                this.host.reportError(VerificationErrorCode.UNEXPECTED);
                break;
            case 6:
                this.host.reportError(VerificationErrorCode.UNSUPPORTED_DEVICE);
                break;
            case 7:
                this.host.reportError(VerificationErrorCode.MULTI_WINDOW_UNSUPPORTED);
                break;
            default:
                break;
        }
    }
}
