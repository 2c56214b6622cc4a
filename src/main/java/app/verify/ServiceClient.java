package app.verify;

/**
 * The client ServiceHolder6 shares: a service factory and the document source it reads from.
 */
public final class ServiceClient {
    public final ServiceFactory factory;
    public final DocumentSource source;

    public ServiceClient(ServiceFactory factory, DocumentSource source) {
        this.factory = factory;
        this.source = source;
    }
}
