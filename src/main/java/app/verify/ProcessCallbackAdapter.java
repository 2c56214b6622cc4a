package app.verify;

/**
 * The step VerificationFlow.advance posts to re-run itself after a delay.
 */
public final class ProcessCallbackAdapter implements VerificationStep {
    public final VerificationFlow flow;

    public ProcessCallbackAdapter(VerificationFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void execute() {
        flow.advance();
    }
}
