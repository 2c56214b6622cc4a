/*
 * Records an attempt value on the controller's FrameAnalyzer. currentValue always takes the new
 * value, while initialValue takes it only while it is still 0, so the first non-zero value is
 * kept. For example, the values 3 then 5 leave initialValue at 3 and currentValue at 5.
 */
package app.verify;

public final class SessionTaskAction implements VerificationStep {
    public final CaptureController owner;
    public final int attempt;

    public SessionTaskAction(CaptureController captureController, int attemptCount) {
        this.owner = captureController;
        this.attempt = attemptCount;
    }

    @Override
    public final void execute() {
        FrameAnalyzer frameAnalyzer = this.owner.timeSource;
        int attemptCount = this.attempt;
        if (frameAnalyzer.initialValue == 0) {
            frameAnalyzer.initialValue = attemptCount;
        }
        frameAnalyzer.currentValue = attemptCount;
    }
}
