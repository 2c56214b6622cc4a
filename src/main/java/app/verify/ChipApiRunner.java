package app.verify;

import java.util.Iterator;

/**
 * Sends what a chip identification read to the server: the JPKI signature (prepare) and, for a
 * card with the My Number, the number; each DocumentField of the session records how far its
 * sending got.
 */
public final class ChipApiRunner {
    public final ErrorReporter errorReporter;
    public final ModelHolder resultSource;
    public final ScanStatusManager statusManager;
    public final ApiClient apiClient;
    public final SchedulerProvider io;
    public final SchedulerProvider ui;
    public final SchedulerProvider processing;

    public ChipApiRunner(ErrorReporter errorReporter, ModelHolder resultSource, ScanStatusManager statusManager,
                         ApiClient apiClient, SchedulerProvider io, SchedulerProvider ui, SchedulerProvider processing) {
        this.errorReporter = errorReporter;
        this.resultSource = resultSource;
        this.statusManager = statusManager;
        this.apiClient = apiClient;
        this.io = io;
        this.ui = ui;
        this.processing = processing;
    }

    /** Sends the signature; its reply gives the person the card's certificate names. */
    public void prepare() {
        DocumentField field = find(ApiType.SIGNATURE);
        field.state = 2;
        this.apiClient.callSignatureWithRetry(this.resultSource.model, this.io, this.ui)
                .subscribe(new ResultHandler(this, field));
    }

    public final DocumentField find(ApiType apiType) {
        Iterator iterator = this.statusManager.holder.pendingRequests.documentTypes.iterator();
        while (iterator.hasNext()) {
            DocumentField field = (DocumentField) iterator.next();
            if (field.apiType == apiType) {
                return field;
            }
        }
        throw new IllegalArgumentException("Unsupported API type: " + apiType);
    }
}
