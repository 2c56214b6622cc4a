/*
 * Turns completion notifications into tasks posted on a dispatcher. Each onSuccess call posts a
 * DelayedActionRunner and each onError call posts a RetryAction2 carrying the throwable. Both
 * tasks receive this wrapper, so they run later on the dispatcher rather than inside the callback.
 */
package app.verify;

/**
 * A {@link CompletionCallback2} that hands its success and error notifications
 * as tasks to a {@link ChipReaderCallback}.
 */
public final class CallbackWrapper implements CompletionCallback2 {

    public final RequestBuilder3 context;

    public final CompletionCallback2 next;

    public final ChipReaderCallback dispatcher;

    public final int retryLimit;

    public final ErrorListener config;

    /**
     * Starts at 0 and is never changed by this class.
     */
    public int attempts = 0;

    public CallbackWrapper(RequestBuilder3 context, CompletionCallback2 next, ChipReaderCallback dispatcher, int retryLimit, ErrorListener config) {
        this.context = context;
        this.next = next;
        this.dispatcher = dispatcher;
        this.retryLimit = retryLimit;
        this.config = config;
    }

    @Override
    public void onSuccess() {
        this.dispatcher.post(new DelayedActionRunner(this));
    }

    @Override
    public void onError(Throwable exception) {
        this.dispatcher.post(new RetryAction2(this, exception));
    }
}
