package app.verify;

/**
 * subscribeOn and observeOn pass the current retryCount, timeoutMillis and errorHandler, so
 * set these before calling them.
 */
public abstract class RequestFactoryBase {
    public int retryCount = 0;
    public ErrorListener errorHandler;
    public long timeoutMillis = 0L;

    public abstract void process(ResultObserver2 observer);

    public final SingleTaskRequest observeOn(ChipReaderCallback executor) {
        return new SingleTaskRequest(this, executor, this.retryCount, this.timeoutMillis, this.errorHandler);
    }

    public final void subscribe(ResultObserver2 observer) {
        process(observer);
    }

    public final PeriodicPoller subscribeOn(ChipReaderCallback executor) {
        return new PeriodicPoller(this, executor, this.retryCount, this.timeoutMillis, this.errorHandler);
    }
}
