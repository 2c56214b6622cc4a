package app.verify;

/**
 * Receives the outcome of the photo upload that VerificationFlow.advance starts (attempts 4 →
 * 2): a success marks the upload done (attempts 3) and advances the flow, which then finishes;
 * a failure is recorded on the step presenter (attempts back to 1) and ends the flow, as
 * ChipTaskCallback does for the chip data.
 */
public final class ProcessListenerAdapter implements CompletionCallback2 {
    public final VerificationFlow owner;

    public ProcessListenerAdapter(VerificationFlow owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Throwable e) {
        StepPresenter presenter = this.owner.stepPresenter;
        presenter.state.attempts = 1;
        presenter.onStepFailure(ExceptionMapper.toErrorType((Exception) e), e);
        FlowState state = this.owner.stepPresenter.state;
        state.finishing = true;
        state.cancelled = false;
        this.owner.resolveCallback().onNegative();
    }

    @Override
    public final void onSuccess() {
        this.owner.stepPresenter.state.attempts = 3;
        this.owner.advance();
    }
}
