package app.verify;

/**
 * The capture screens' time limit check, run on every frame: the filter, the state whose failure
 * it records, and the timer, settings and analytics of the event it logs.
 */
public final class TimeoutChecker {
    public final ScanFilter filter;
    public final VerificationStateHandler2 failureHandler;
    public final ConfigHolder9 timer;
    public final StoreHolder settings;
    public final ErrorReporter eventSink;

    public TimeoutChecker(ScanFilter filter, VerificationStateHandler2 failureHandler, ConfigHolder9 timer,
            StoreHolder settings, ErrorReporter eventSink) {
        this.filter = filter;
        this.failureHandler = failureHandler;
        this.timer = timer;
        this.settings = settings;
        this.eventSink = eventSink;
    }
}
