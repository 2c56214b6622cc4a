/*
 * Passes each delivered object straight to the sink's onSuccess, unchanged and unfiltered.
 */
package app.verify;

public final class CallbackForwarder {
    public final ResultObserver2 sink;

    public CallbackForwarder(ResultObserver2 sink) {
        this.sink = sink;
    }

    public final void deliver(Object o) {
        sink.onSuccess(o);
    }
}
