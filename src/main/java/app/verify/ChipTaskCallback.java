package app.verify;

/**
 * Handles a chip step's outcome. A failure or a mapped error code ends the flow; otherwise the
 * flow advances.
 */
public final class ChipTaskCallback implements ResultObserver2 {

    public final VerificationFlow owner;

    public ChipTaskCallback(VerificationFlow verificationFlow) {
        this.owner = verificationFlow;
    }

    @Override
    public final void onError(Throwable e) {
        StepPresenter presenter = this.owner.presenter;
        presenter.state.status = 4;
        // The cast requires the Throwable to be an Exception; an Error delivered here throws
        // ClassCastException.
        presenter.onStepFailure(ExceptionMapper.toErrorType((Exception) e), e);

        VerificationFlow flow = this.owner;
        FlowState state = flow.presenter.state;
        state.finished = true;
        state.running = false;

        CompletionCallback callback = flow.resolveCallback();
        callback.finish();
    }

    @Override
    public final void onSuccess(Object obj) {
        ChipPayload payload = (ChipPayload) obj;

        // A non-null mapping means the payload carries an error code despite the successful call.
        // That code is reported through onStepSuccess and the flow ends.
        ErrorCode errorCode = ChipErrorMapper2.map(payload.resultCode);
        if (errorCode != null) {
            StepPresenter presenter = this.owner.presenter;
            presenter.state.status = 4;
            presenter.onStepSuccess(errorCode);

            VerificationFlow flow = this.owner;
            FlowState flowState = flow.presenter.state;
            flowState.finished = true;
            flowState.running = false;

            CompletionCallback callback = flow.resolveCallback();
            callback.finish();
        } else {
            VerificationFlow owner = this.owner;
            FlowState state = owner.presenter.state;
            state.status = 3;
            // The timer is copied before advancing so the next step sees it.
            state.timer = payload.timer;
            owner.advance();
        }
    }
}
