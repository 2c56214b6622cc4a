/*
 * Reports a chip screen outcome and then logs a KPI event. With an exception it reports a failure
 * for the ErrorCode2, and without one it reports a plain result; both go through the starter's
 * presenterState. It then builds an event id from code 2 and the session's tracking id and logs it
 * through the navigator.
 */
package app.verify;

public final class FailureAction implements VerificationStep {
    public final ChipScreenStarter owner;
    public final Exception error;
    public final ErrorCode2 request;

    public FailureAction(ChipScreenStarter chipScreenStarter, Exception exception, ErrorCode2 errorCode2) {
        this.owner = chipScreenStarter;
        this.error = exception;
        this.request = errorCode2;
    }

    @Override
    public final void execute() {
        if (this.error != null) {
            this.owner.starter.presenterState.reportFailure(this.request, this.error);
        } else {
            this.owner.starter.presenterState.reportResult(this.request);
        }
        VerificationStarter2 verificationStarter2 = this.owner.starter;
        ErrorReporter navigator = verificationStarter2.navigator;
        VerificationConfig config = verificationStarter2.config;
        // The index comes from the constant 2 rather than from the request, so eventKey is the
        // same on every run. It is "errorCode" if toIndex(2) is 3, "error" if it is 19, and null
        // otherwise.
        int s10 = StateMapper.toIndex(2);

        String eventKey = null;
        if (s10 == 3) {
            eventKey = "errorCode";
        } else if (s10 == 19) {
            eventKey = "error";
        }
        NameValue eventParams = new NameValue(eventKey, null);
        ItemGroup eventEntry = new ItemGroup("eventId", EventIds.build(2, new StringBuilder().append(config.session.trackingId)), eventParams);
        // navigator must be an AnalyticsReporter, because the cast throws for any other
        // ErrorReporter.
        AnalyticsReporter analytics = (AnalyticsReporter) navigator;
        analytics.logKpi(eventEntry);
    }
}
