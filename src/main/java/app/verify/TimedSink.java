/*
 * Holds a DocumentSource and a ServiceFactory, plus a last-time value that starts at -1.
 */
package app.verify;

public final class TimedSink {
    public long lastTime = -1L;
    public final DocumentSource sink;
    public final ServiceFactory store;

    public TimedSink(ServiceFactory store, DocumentSource sink) {
        this.sink = sink;
        this.store = store;
    }
}
