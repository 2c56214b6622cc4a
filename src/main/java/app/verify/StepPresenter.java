package app.verify;

/**
 * Records the result of each step.
 */
public final class StepPresenter {
    public FlowState state = new FlowState();
    public final ErrorReporter logger;

    public StepPresenter(ErrorReporter reporter) {
        this.logger = reporter;
    }

    /**
     * The cast fails for StepCode types that are not VerificationCode. Only reportable codes are
     * logged.
     */
    public final void onStepSuccess(StepCode step) {
        VerificationCode code = (VerificationCode) step;

        state.result = new FlowResult(code);
        if (code.isReportable()) {
            ((AnalyticsReporter) this.logger).logMessage(code.name(), "");
        }
    }

    /**
     * Each call replaces the stored result. Title and description come only from Labeled
     * throwables.
     */
    public final void onStepFailure(StepCode step, Throwable th) {
        VerificationCode code = (VerificationCode) step;
        FlowResult result = new FlowResult(code);

        if (th instanceof Labeled) {
            Labeled labeled = (Labeled) th;
            result.title = labeled.getDisplayName();
            result.description = labeled.getDescription();
        }
        state.result = result;
        if (code.isReportable()) {
            ErrorReporter logger = this.logger;
            String name = code.name();
            ((AnalyticsReporter) logger).logError(name, th);
        }
    }
}
