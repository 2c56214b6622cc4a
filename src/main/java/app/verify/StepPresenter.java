/*
 * Records each step outcome as an ApduRequest in its FlowState, replacing the previous one. For
 * reportable codes, a success is logged as a tagged event and a failure is logged with its
 * exception.
 */
package app.verify;

public final class StepPresenter {
    public FlowState state = new FlowState();
    public final ErrorReporter logger;

    public StepPresenter(ErrorReporter reporter) {
        this.logger = reporter;
    }

    public final void onStepSuccess(StatusCode step) {
        // The step must be an ErrorCode; any other StatusCode makes this cast throw.
        ErrorCode code = (ErrorCode) step;

        state.primaryError = new ApduRequest(code);
        if (code.isReportable()) {
            ((AnalyticsReporter) this.logger).logTagged(code.name(), "");
        }
    }

    public final void onStepFailure(StatusCode step, Throwable th) {
        ErrorCode code = (ErrorCode) step;
        ApduRequest result = new ApduRequest(code);

        // Only a Labeled throwable supplies a display name and description. For any other
        // throwable, both fields stay as the ApduRequest constructor left them.
        if (th instanceof Labeled) {
            Labeled labeled = (Labeled) th;
            result.name = labeled.getDisplayName();
            result.description = labeled.getDescription();
        }
        state.primaryError = result;
        if (code.isReportable()) {
            ErrorReporter logger = this.logger;
            String name = code.name();
            ((AnalyticsReporter) logger).logException(name, th);
        }
    }
}
