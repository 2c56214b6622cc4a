/*
 * Records the latest status code as a SessionData in state.pendingTask and reports a range of
 * codes to analytics. setFlagged and setDone only set flags on the same state object.
 */
package app.verify;

public final class StateMachine {
    public final DebugLogger repository;
    public final ErrorReporter reporter;
    public FlowState2 state = new FlowState2();
    public Transformer task;

    public StateMachine(DebugLogger repository, ErrorReporter reporter) {
        this.repository = repository;
        this.reporter = reporter;
    }

    public final void setFlagged() {
        state.isTimedOut = true;
    }

    public final void onStateChanged(StatusCode code) {
        // Callers must pass an ErrorCode2, and the reporter must be an AnalyticsReporter whenever
        // a logged code arrives, or the casts throw.
        ErrorCode2 rfidErrorCode = (ErrorCode2) code;
        state.pendingTask = new SessionData(rfidErrorCode);
        // Only ordinals 17 through 30 are logged: ordinal 16 is just stored, while ordinal 17 is
        // stored and logged with its name and an empty tag.
        switch (rfidErrorCode.ordinal()) {
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                ((AnalyticsReporter) reporter).logTagged(rfidErrorCode.name(), "");
                return;
            default:
                return;
        }
    }

    public final void onStateFailed(StatusCode code, Throwable exception) {
        ErrorCode2 rfidErrorCode = (ErrorCode2) code;
        SessionData data = new SessionData(rfidErrorCode);
        // Labeled exceptions add their display name and description as sessionId and sessionToken;
        // other exceptions leave those fields as SessionData set them.
        if (exception instanceof Labeled) {
            Labeled apiException = (Labeled) exception;
            data.sessionId = apiException.getDisplayName();
            data.sessionToken = apiException.getDescription();
        }
        state.pendingTask = data;
        switch (rfidErrorCode.ordinal()) {
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                ((AnalyticsReporter) reporter).logException(rfidErrorCode.name(), exception);
                return;
            default:
                return;
        }
    }

    public final void setDone() {
        state.isPaused = true;
    }
}
