/*
 * Maps camera result codes to ErrorCode values and passes each one to the host's onStepSuccess.
 */
package app.verify;

public final class CameraErrorHandler {
    public final StepPresenter host;

    public CameraErrorHandler(StepPresenter host) {
        this.host = host;
    }


    /**
     * Only codes 1, 4, 5, 6 and 7 are mapped. Any other code, including 2 and 3, falls to default
     * and reports nothing.
     */
    public final void handleCameraResult(int event) {
        switch (event) {
            case 1:
                this.host.onStepSuccess(ErrorCode.CAMERA_PERMISSION_ALREADY_REFUSED);
                break;
            case 5:
                this.host.onStepSuccess(ErrorCode.CAMERA_PERMISSION_REFUSED_NOW);
                break;
            case 4:
                this.host.onStepSuccess(ErrorCode.UNEXPECTED);
                break;
            case 6:
                this.host.onStepSuccess(ErrorCode.UNSUPPORTED_DEVICE);
                break;
            case 7:
                this.host.onStepSuccess(ErrorCode.MULTI_WINDOW_UNSUPPORTED);
                break;
            default:
                break;
        }
    }
}
