/*
 * Records the current verification step in a VerificationState and reports fifteen listed codes to
 * analytics. onStateChanged logs those codes as tagged events with an empty value. onStateError
 * logs them with the throwable and copies a Labeled throwable's display name and description into
 * the record. reset replaces the whole state, discarding the last record.
 */
package app.verify;

/*
    리스너 함수
 */
public final class VerificationStateHandler2 {
    /**
     * For the fifteen listed codes this callback must be an AnalyticsReporter, or the cast fails
     * when logging.
     */
    public final ErrorReporter callback;
    public VerificationState state;

    public VerificationStateHandler2(ErrorReporter callback) {
        this.state = new VerificationState();
        this.callback = callback;
    }

    // 상태 변경
    public final void onStateChanged(StatusCode step) {
        // The step must be a VerificationErrorCode. A null step is still recorded but then throws
        // a NullPointerException at the switch.
        VerificationErrorCode verificationStep = (VerificationErrorCode) step;
        // The record is replaced on every call, also for codes that are not logged.
        state.verificationStep = new LivenessStepRecord(verificationStep);

        switch (verificationStep) {
            case SERVICE_UNAVAILABLE:
            case MAINTENANCE:
            case CAMERA_PERMISSION_ALREADY_REFUSED:
            case CAMERA_PERMISSION_REFUSED_NOW:
            case SCREEN_TIMEOUT:
            case TOKEN_EXPIRED:
            case UNEXPECTED:
            case NO_API_INFO:
            case SERVER_INVALID_REQUEST:
            case INVALID_APPLICATION_STATUS:
            case REQUEST_COMPLETED_VERIFICATION:
            case UNSUPPORTED_DEVICE:
            case MULTI_WINDOW_UNSUPPORTED:
            case MAINTENANCE_INVALID_BODY:
            case INVALID_FUNCTION_ARGUMENT:
                ((AnalyticsReporter) callback).logTagged(verificationStep.name(), "");
                break;
            // Any other code is only recorded, never logged.
            default: break;
        }
    }

    // 에러
    public final void onStateError(StatusCode step, Throwable throwable) {
        VerificationErrorCode verificationStep = (VerificationErrorCode) step;
        LivenessStepRecord errorRecord = new LivenessStepRecord(verificationStep);

        // A throwable that is not Labeled leaves errorCode and errorMessage at the record's
        // defaults.
        if (throwable instanceof Labeled) {
            errorRecord.errorCode = ((Labeled) throwable).getDisplayName();
            errorRecord.errorMessage = ((Labeled) throwable).getDescription();
        }

        // The record is stored before logging, so the state shows the error even if the analytics
        // call fails.
        state.verificationStep = errorRecord;
        switch (verificationStep) {
            case SERVICE_UNAVAILABLE:
            case MAINTENANCE:
            case CAMERA_PERMISSION_ALREADY_REFUSED:
            case CAMERA_PERMISSION_REFUSED_NOW:
            case SCREEN_TIMEOUT:
            case TOKEN_EXPIRED:
            case UNEXPECTED:
            case NO_API_INFO:
            case SERVER_INVALID_REQUEST:
            case INVALID_APPLICATION_STATUS:
            case REQUEST_COMPLETED_VERIFICATION:
            case UNSUPPORTED_DEVICE:
            case MULTI_WINDOW_UNSUPPORTED:
            case MAINTENANCE_INVALID_BODY:
            case INVALID_FUNCTION_ARGUMENT:
                ((AnalyticsReporter) callback).logException(verificationStep.name(), throwable);
                break;
            default:
                break;
        }
    }

    /** A fresh start (the capture screens): the session starts again from a new state. */
    public final void reset() {
        this.state = new VerificationState();
    }
}
