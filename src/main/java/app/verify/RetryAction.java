package app.verify;

/**
 * Runs the retry action of the {@link CaptureController}'s flow state.
 */
public final class RetryAction implements VerificationStep {

    public final CaptureController owner;

    public RetryAction(CaptureController owner) { this.owner = owner; }

    @Override
    public void execute() {
        // Runs whichever retry action flowState holds at the time of the call.
        this.owner.flowState.retryAction.run();
    }
}
