package app.verify;

/**
 * A request (RequestFactoryBase) whose work is the listener: each subscribe runs it with a
 * CallbackForwarder to the observer.
 */
public final class RequestObservable extends RequestFactoryBase {
    public final OnPayloadListener listener;

    public RequestObservable(OnPayloadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void process(ResultObserver2 observer) {
        listener.onPayload(new CallbackForwarder(observer));
    }
}
