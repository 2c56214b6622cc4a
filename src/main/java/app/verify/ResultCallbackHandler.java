/*
 * Observer for a card read result. On error it maps the exception to an error code and reports a
 * step failure. It then finishes progress and renders the camera presenter's current flow state.
 * On success it maps the result kind; a non-null code is reported as a step success followed by
 * the same finish and render. A null code finishes progress and starts it again.
 */
package app.verify;

public final class ResultCallbackHandler implements ResultObserver2 {

    public final CredentialStore owner;

    public ResultCallbackHandler(final CredentialStore owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(final Throwable throwable) {
        // Only Exception instances are expected here; any other Throwable fails this cast.
        final Exception exception = (Exception) throwable;
        final ErrorCode mappedError = ExceptionMapper.toErrorType(exception);
        owner.reporter.onStepFailure(mappedError, throwable);

        final CardReadPresenter presenter = owner.holder.primaryImage;
        presenter.pendingView.onProgressFinished();
        final FlowState cardReadStateHolder = presenter.model.camera.presenter.state;
        presenter.renderCardState(cardReadStateHolder);
    }

    @Override
    public final void onSuccess(final Object cardReadResult) {
        final CaptureResult captureResult = (CaptureResult) cardReadResult;
        // The result's kind decides the branch: a kind that maps to a code is reported and
        // rendered, and a kind that doesn't restarts progress.
        final ErrorCode errorCode = ChipErrorMapper2.toErrorCode(captureResult.kind);

        if (errorCode != null) {
            owner.reporter.onStepSuccess(errorCode);
            final CardReadPresenter presenter = owner.holder.primaryImage;
            presenter.pendingView.onProgressFinished();
            final FlowState cardReadStateHolder = presenter.model.camera.presenter.state;
            presenter.renderCardState(cardReadStateHolder);
        } else {
            final CardReadPresenter presenter = owner.holder.primaryImage;
            presenter.pendingView.onProgressFinished();
            // The order matters: the current progress is ended before a new one begins, and no
            // state is rendered on this path.
            presenter.pendingView.onProgressStarted();
        }
    }
}
