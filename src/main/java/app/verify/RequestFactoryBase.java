package app.verify;

/**
 * createRequest and createAltRequest pass the current retryCount, timeoutMillis and callback, so
 * set these before calling them.
 */
public abstract class RequestFactoryBase {
    public int retryCount = 0;
    public RequestCallback requestCallback;
    public long timeoutMillis = 0L;

    public abstract void process(Observer observer);

    public final SingleTaskRequest createRequest(Executor2 executor) {
        return new SingleTaskRequest(this, executor, this.retryCount, this.timeoutMillis, this.requestCallback);
    }

    public final void handle(Observer observer) {
        process(observer);
    }

    public final PeriodicPoller createAltRequest(Executor2 executor) {
        return new PeriodicPoller(this, executor, this.retryCount, this.timeoutMillis, this.requestCallback);
    }
}
