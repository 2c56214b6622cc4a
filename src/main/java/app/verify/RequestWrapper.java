/*
 * Immutable holder that exposes a single RequestContext through a final field.
 */
package app.verify;

/**
 * Wraps a {@link RequestContext}.
 */
public final class RequestWrapper {

    public final RequestContext request;

    public RequestWrapper(RequestContext request) {
        this.request = request;
    }
}
