package app.verify;

/**
 * The manual capture screen's screen-timeout check (CaptureResultHandler.onResult): the step
 * timer as a ScanFilter and the session it records SCREEN_TIMEOUT in.
 */
public final class TimingUseCase {
    public final ScanFilter filter;
    public final VerificationStateHandler2 state;

    public TimingUseCase(StepTimer timer, VerificationStateHandler2 state) {
        this.filter = new DefaultScanFilter(timer);
        this.state = state;
    }
}
