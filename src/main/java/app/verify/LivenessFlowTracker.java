/*
 * Keeps the progress state of the liveness flow and reports step events. reset puts the shared
 * VerificationFlow2 back to step 1 with all flags cleared. onStepStarted and onStepFailed each
 * replace state.stepRecord with a record for the step. For some steps they also send a log entry
 * through the ErrorReporter, which must then be an EventReporter.
 */
package app.verify;

public final class LivenessFlowTracker {
    public final ErrorReporter tracker;
    public VerificationFlow2 state;

    public LivenessFlowTracker(ErrorReporter tracker) {
        this.state = new VerificationFlow2();
        this.tracker = tracker;
    }

    public void reset() {
        state.step = 1;
        state.finished = false;
        state.firstProgress.value = 1;
        state.secondProgress.value = 1;
        state.thirdProgress.value = 1;
        state.stepRecord = null;
        state.started = false;
        state.paused = false;
        state.firstDone = false;
        state.secondDone = false;
        state.thirdDone = false;
    }

    public void onStepStarted(StatusCode step) {
        // The cast throws ClassCastException for any StatusCode that is not a
        // VerificationErrorCode.
        VerificationErrorCode error = (VerificationErrorCode) step;
        state.stepRecord = new LivenessStepRecord(error);
        // Matching by ordinal ties the logged steps to the declaration order of
        // VerificationErrorCode. Inserting or reordering constants changes which steps are logged.
        switch (error.ordinal()) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                ((EventReporter) tracker).logTagged(error.name(), "");
                break;
            default:
                break;
        }
    }

    public void onStepFailed(StatusCode step, Throwable throwable) {
        VerificationErrorCode error = (VerificationErrorCode) step;
        LivenessStepRecord holder = new LivenessStepRecord(error);
        // Only Labeled throwables, such as CodedException, fill errorCode and errorMessage; any
        // other throwable leaves both null.
        if (throwable instanceof Labeled) {
            holder.errorCode = ((Labeled) throwable).getDisplayName();
            holder.errorMessage = ((Labeled) throwable).getDescription();
        }
        state.stepRecord = holder;
        switch (error.ordinal()) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                ((EventReporter) tracker).logException(error.name(), throwable);
                break;
            default:
                break;
        }
    }
}
