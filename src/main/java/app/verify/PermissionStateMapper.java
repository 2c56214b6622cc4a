/*
 * Translates an integer permission or device check result into a VerificationErrorCode passed to
 * the handler. Only codes 1, 4, 5, 6 and 7 are mapped, and any other value, including 0, 2 and 3,
 * makes no call at all.
 */
package app.verify;

public final class PermissionStateMapper {

    public final VerificationStateHandler2 handler;

    public PermissionStateMapper(VerificationStateHandler2 handler) {
        this.handler = handler;
    }

    public final void onPermissionResult(int state) {
        switch (state) {
            case 1:
                handler.onStateChanged(VerificationErrorCode.CAMERA_PERMISSION_ALREADY_REFUSED);
                break;
            case 4:
                handler.onStateChanged(VerificationErrorCode.UNEXPECTED);
                break;
            case 5:
                handler.onStateChanged(VerificationErrorCode.CAMERA_PERMISSION_REFUSED_NOW);
                break;
            case 6:
                handler.onStateChanged(VerificationErrorCode.UNSUPPORTED_DEVICE);
                break;
            case 7:
                handler.onStateChanged(VerificationErrorCode.MULTI_WINDOW_UNSUPPORTED);
                break;
            // Unlisted states are dropped silently, so a new state needs its own case here or the
            // handler never hears of it.
            default:
                break;
        }
    }
}
