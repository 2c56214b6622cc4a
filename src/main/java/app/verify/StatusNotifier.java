/*
 * Records an error category and code as the presenter's primary error. For reportable categories
 * it also logs the category name with an empty second argument.
 */
package app.verify;

public final class StatusNotifier {
    public final StepPresenter sessionState;

    public StatusNotifier(StepPresenter sessionState) {
        this.sessionState = sessionState;
    }

    public final void notifyStatus(ErrorCode category, int code) {
        this.sessionState.state.primaryError = new ApduRequest(category, code);
        if (category.isReportable()) {
            // The presenter's logger must be an AnalyticsReporter, or this cast throws.
            AnalyticsReporter sink = (AnalyticsReporter)this.sessionState.logger;
            sink.logTagged(category.name(), "");
        }
    }
}
