package app.verify;

/**
 * The shared document filter ServiceLocator2 builds from a buffer and a worker.
 */
public final class DocumentFilter implements OnFlowEvent {
    public final ServiceFactory buffer;
    public final QualityErrorCoder worker;

    public DocumentFilter(ServiceFactory buffer, QualityErrorCoder worker) {
        this.buffer = buffer;
        this.worker = worker;
    }
}
