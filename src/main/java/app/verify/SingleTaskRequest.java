package app.verify;

/**
 * The request (RequestFactoryBase.observeOn) whose result reaches the observer on the scheduler.
 * An error is retried while fewer than retryCount retries were made: errorHandler hears of it and
 * the source is subscribed again (a PeriodicPoller source runs it again after its delay).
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
        source.subscribe(new ResultObserver2() {
            int retries;

            @Override
            public void onSuccess(Object result) {
                scheduler.post(() -> observer.onSuccess(result));
            }

            @Override
            public void onError(Throwable error) {
                if (retries++ < retryCount) {
                    if (errorHandler != null) {
                        errorHandler.onError(error);
                    }
                    source.subscribe(this);
                } else {
                    scheduler.post(() -> observer.onError(error));
                }
            }
        });
    }
}
