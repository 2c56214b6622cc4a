package app.verify;

/**
 * Passes each result from the source through the listener to the given callback.
 */
public final class ResultForwarder2 extends RequestBuilder3 {
    public final RequestFactoryBase sink;
    public final ObjectTransform listener;

    public ResultForwarder2(RequestFactoryBase sink, ObjectTransform listener) {
        this.sink = sink;
        this.listener = listener;
    }

    @Override
    public final void run(CompletionCallback2 callback) {
        // A new observer per run, so each callback gets its own mapping through the listener.
        MappingObserver observer = new MappingObserver(callback, listener);
        sink.process(observer);
    }
}
