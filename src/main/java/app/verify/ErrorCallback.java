/*
 * Completion callback for the API info load. On success it marks the flow done and notifies the
 * upload service. On error it records a mapped error code and notifies the scan service.
 */
package app.verify;

public final class ErrorCallback implements CompletionCallback2 {

    public final ApiInfoLoader controller;

    public ErrorCallback(ApiInfoLoader controller) {
        this.controller = controller;
    }

    @Override
    public final void onSuccess() {
        controller.flowHolder.holder.done = true;
        controller.store.uploadService.onComplete();
    }

    @Override
    public final void onError(Throwable error) {
        // The cast requires the error to be an Exception. Other Throwables fail here with
        // ClassCastException.
        ErrorCode errorCode = ErrorMapper2.toErrorType((Exception) error);
        controller.flowHolder.setStatusWithError(errorCode, error);
        controller.store.scanService.onError();
    }
}
