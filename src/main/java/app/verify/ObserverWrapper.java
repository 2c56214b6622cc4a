/*
 * Result observer that handles no outcome itself. Success values and errors are each wrapped in an
 * action holding this wrapper and posted to the chip reader callback. Through the wrapper, those
 * actions can reach the downstream observer, scheduler, timestamp and active flag.
 */
package app.verify;

public final class ObserverWrapper implements ResultObserver2 {

    public final ResultObserver2 downstream;
    public final ChipReaderCallback callback;
    public final RequestFactoryBase scheduler;
    public final long timestamp;
    public boolean active = true;

    public ObserverWrapper(ResultObserver2 resultObserver2, ChipReaderCallback chipReaderCallback, RequestFactoryBase requestFactoryBase, long timestamp) {
        this.downstream = resultObserver2;
        this.callback = chipReaderCallback;
        this.scheduler = requestFactoryBase;
        this.timestamp = timestamp;
    }

    @Override
    public final void onSuccess(Object obj) {
        this.callback.post(new ValueDelivery(this, obj));
    }

    @Override
    public final void onError(Throwable th) {
        this.callback.post(new ErrorDispatchAction(this, th));
    }
}
