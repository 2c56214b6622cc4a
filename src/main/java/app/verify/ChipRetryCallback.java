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
     * Neither outcome is handled here. Each is wrapped in a runnable and passed to the handler's
     * onStarted; the error runnable keeps the throwable.
     */
    @Override
    public final void onError(Throwable e) {
        ChipTimeoutRunnable chipTimeoutRunnable = new ChipTimeoutRunnable(this, e);
        this.handler.onStarted(chipTimeoutRunnable);
    }

    @Override
    public final void onSuccess() {
        ChipRetryRunnable chipRetryRunnable = new ChipRetryRunnable(this);
        this.handler.onStarted(chipRetryRunnable);
    }
}
