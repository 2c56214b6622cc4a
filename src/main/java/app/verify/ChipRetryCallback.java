package app.verify;

public final class ChipRetryCallback implements CompletionCallback2 {

    /**
     * Starts true, and nothing in this class changes it.
     */
    public boolean firstAttempt = true;
    public final RequestBuilder3 owner;
    public final CompletionCallback2 delegate;
    public final long timeoutMillis;
    public final ChipReaderCallback handler;

    public ChipRetryCallback(RequestBuilder3 module, CompletionCallback2 completionCallback, ChipReaderCallback handler, long timeout) {
        this.owner = module;
        this.delegate = completionCallback;
        this.handler = handler;
        this.timeoutMillis = timeout;
    }

    /**
     * Neither outcome is handled here. Each is wrapped in a runnable and posted to the handler;
     * the error runnable keeps the throwable.
     */
    @Override
    public final void onError(Throwable e) {
        ErrorDeliveryAction chipTimeoutRunnable = new ErrorDeliveryAction(this, e);
        this.handler.post(chipTimeoutRunnable);
    }

    @Override
    public final void onSuccess() {
        CancelAction chipRetryRunnable = new CancelAction(this);
        this.handler.post(chipRetryRunnable);
    }
}
