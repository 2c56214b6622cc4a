/*
 * Observer for a verification request's outcome. A thrown error, or a session that
 * ChipErrorMapper2 maps to an error code, sets the presenter's errorCode to 4, reports the
 * failure, marks the flow as finishing and not cancelled, and fires the resolved callback's
 * negative action. Otherwise errorCode becomes 3, the payload's data is stored as the timer, and
 * the flow advances.
 */
package app.verify;

public final class ChipTaskCallback implements ResultObserver2 {

    public final VerificationFlow owner;

    public ChipTaskCallback(VerificationFlow verificationFlow) {
        this.owner = verificationFlow;
    }

    @Override
    public final void onError(Throwable e) {
        StepPresenter presenter = this.owner.stepPresenter;
        presenter.state.errorCode = 4;
        // The throwable is cast to Exception, so an Error passed in here throws
        // ClassCastException.
        presenter.onStepFailure(ExceptionMapper.toErrorType((Exception) e), e);

        VerificationFlow flow = this.owner;
        FlowState state = flow.stepPresenter.state;
        state.finishing = true;
        state.cancelled = false;

        DialogActions callback = flow.resolveCallback();
        callback.onNegative();
    }

    @Override
    public final void onSuccess(Object obj) {
        ApiOutcome payload = (ApiOutcome) obj;

        ErrorCode errorCode = ChipErrorMapper2.toErrorCode(payload.session);
        if (errorCode != null) {
            StepPresenter presenter = this.owner.stepPresenter;
            presenter.state.errorCode = 4;
            // A mapped error code is reported through onStepSuccess, not onStepFailure.
            presenter.onStepSuccess(errorCode);

            VerificationFlow flow = this.owner;
            FlowState flowState = flow.stepPresenter.state;
            flowState.finishing = true;
            flowState.cancelled = false;

            DialogActions callback = flow.resolveCallback();
            callback.onNegative();
        } else {
            VerificationFlow owner = this.owner;
            FlowState state = owner.stepPresenter.state;
            // A null mapping is the only path that advances the flow.
            state.errorCode = 3;
            state.timer = payload.data;
            owner.advance();
        }
    }
}
