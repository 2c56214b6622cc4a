/*
 * Translates an integer error code into an ErrorCode2 and passes it to the state machine's
 * onStateChanged. The mapping is: 1 permission already refused, 4 unexpected, 5 permission refused
 * now, 6 unsupported device, 7 multi-window unsupported.
 */
package app.verify;

public final class ErrorCodeHandler {
    public final StateMachine presenter;

    public ErrorCodeHandler(StateMachine presenter) {
        this.presenter = presenter;
    }

    public final void dispatchErrorCode(int i) {
        // Codes 2, 3 and any unlisted value notify nothing.
        if (i != 1) {
            if (i == 4) {
                this.presenter.onStateChanged(ErrorCode2.UNEXPECTED);
            } else if (i == 5) {
                this.presenter.onStateChanged(ErrorCode2.CAMERA_PERMISSION_REFUSED_NOW);
            } else if (i == 6) {
                this.presenter.onStateChanged(ErrorCode2.UNSUPPORTED_DEVICE);
            } else if (i == 7) {
                this.presenter.onStateChanged(ErrorCode2.MULTI_WINDOW_UNSUPPORTED);
            }
        } else {
            this.presenter.onStateChanged(ErrorCode2.CAMERA_PERMISSION_ALREADY_REFUSED);
        }
    }
}
