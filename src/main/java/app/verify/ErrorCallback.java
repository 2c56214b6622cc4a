package app.verify;

public final class ErrorCallback implements CompletionCallback2 {

    public final ApiInfoLoader controller;

    public ErrorCallback(ApiInfoLoader controller) {
        this.controller = controller;
    }

    @Override
    public final void onComplete() {
        controller.store.holder.hideProgress();
    }

    /**
     * The error must be an Exception for the cast to succeed. It is mapped to an ErrorCode,
     * recorded as a failure, then shown.
     */
    @Override
    public final void onError(Throwable error) {
        ErrorCode errorCode = ErrorMapper2.toErrorType((Exception) error);
        AttemptTracker tracker = controller.flowHolder;
        tracker.onFailed(errorCode, error);
        controller.store.holder.showError();
    }
}
