package app.verify;

/**
 * The request (RequestBuilder3.observeOn) whose completion reaches the callback on the scheduler.
 * CallbackWrapper carries both outcomes to the scheduler; there an error is retried while fewer
 * than retryCount retries were made: errorHandler hears of it and the source is run again (a
 * ThrottledRunner source runs it again after its delay).
 */
public final class SingleTask extends RequestBuilder3 {
    public final RequestBuilder3 source;
    public final ChipReaderCallback scheduler;

    public SingleTask(RequestBuilder3 source, ChipReaderCallback scheduler, int retryCount, long timeoutMillis, ErrorListener errorHandler) {
        this.source = source;
        this.scheduler = scheduler;
        this.retryCount = retryCount;
        this.timeoutMillis = timeoutMillis;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void run(CompletionCallback2 callback) {
        source.subscribe(new CallbackWrapper(source, callback, scheduler, retryCount, errorHandler));
    }
}
