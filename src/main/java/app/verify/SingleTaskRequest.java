package app.verify;

/**
 * The request (RequestFactoryBase.observeOn) whose result reaches the observer on the scheduler.
 * ResultObserver carries both outcomes to the scheduler; there an error is retried while fewer
 * than retryCount retries were made: errorHandler hears of it and the source is subscribed again
 * (a PeriodicPoller source runs it again after its delay).
 */
public final class SingleTaskRequest extends RequestFactoryBase {
    public final RequestFactoryBase source;
    public final ChipReaderCallback scheduler;

    public SingleTaskRequest(RequestFactoryBase source, ChipReaderCallback scheduler, int retryCount, long timeoutMillis, ErrorListener errorHandler) {
        this.source = source;
        this.scheduler = scheduler;
        this.retryCount = retryCount;
        this.timeoutMillis = timeoutMillis;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void process(ResultObserver2 observer) {
        // The retry listener hears each error with the count of retries made so far.
        Observer2 retryListener = errorHandler == null ? null : (error, count) -> errorHandler.onError(error);
        source.subscribe(new ResultObserver(source, observer, scheduler, retryCount, retryListener));
    }
}
