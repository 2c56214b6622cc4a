package app.verify;

/**
 * Starts a chip identification session: the shared state is set up for the request (its card,
 * the documents still to send and the step order) and the presenter is told to run the flow.
 */
public final class ScanSessionDeps implements FlowListener {
    public final ChipRequestParams params;
    public final ServiceHolder listeners;
    public final ScanStatusManager statusManager;
    public final StateProvider steps;
    public final SessionResultHolder documentCache;
    public final QrCodeScanner qrCodeScanner;

    public ScanSessionDeps(ChipRequestParams params, ServiceHolder listeners, ScanStatusManager statusManager,
                           StateProvider steps, SessionResultHolder documentCache, QrCodeScanner qrCodeScanner) {
        this.params = params;
        this.listeners = listeners;
        this.statusManager = statusManager;
        this.steps = steps;
        this.documentCache = documentCache;
        this.qrCodeScanner = qrCodeScanner;
    }

    public void start() {
        ChipSessionState state = this.statusManager.holder;
        state.session = this.params;
        state.pendingRequests = new DocumentTypeFilter(this.params.getDocumentType());
        state.defaultState = this.steps;
        state.reset();
        // A new session waits for its API info before it leaves INIT_START.
        state.done = false;
        this.listeners.uploadService.onComplete();
    }
}
