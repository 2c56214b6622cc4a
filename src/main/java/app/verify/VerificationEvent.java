package app.verify;

/**
 * A capture-guidance KPI event (AnalyticsReporter.logCvResult): its type (CvGuideEvents) and
 * timings.
 */
public final class VerificationEvent {
    public final int type;
    public final EventTimings timings;

    public VerificationEvent(int type, EventTimings timings) {
        this.type = type;
        this.timings = timings;
    }
}
