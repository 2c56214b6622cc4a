/*
 * Holds a ServiceFactory and a DocumentSource, plus a nullable lastValue that starts as null.
 */
package app.verify;

public final class ValueCache {

    public final DocumentSource clock;

    public Long lastValue = null;
    public final ServiceFactory store;


    public ValueCache(ServiceFactory store, DocumentSource clock) {
        this.store = store;
        this.clock = clock;
    }

}
