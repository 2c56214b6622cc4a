/*
 * Starts the chip API step that fits the session's document type. Type ordinal 0 only prepares the
 * runner. Ordinal 1 also finds the pending MY_NUMBER request entry, marks it with state 2 and
 * subscribes a ChipResponseHandler to a retried text call. Every path then signals completion to
 * the upload service.
 */
package app.verify;

import java.util.Iterator;

public final class ApiCallStarter {

    public final ChipRequestParams session;
    public final ServiceHolder flow;
    public final ChipApiRunner runner;
    public final ScanStatusManager state;

    public ApiCallStarter(
            ChipRequestParams session,
            ServiceHolder flow,
            ChipApiRunner runner,
            ScanStatusManager state
    ) {
        this.session = session;
        this.flow = flow;
        this.runner = runner;
        this.state = state;
    }

    public final void start() {
        // Once an error is recorded, nothing here runs again, including the upload start.
        if (this.state.holder.errorInfo != null) {
            return;
        }
        // This branches on the enum ordinal, so reordering the document type enum changes which
        // path runs. Ordinals other than 0 and 1 go straight to the completion signal.
        switch (this.session.getDocumentType().ordinal()) {
            case 0:
                this.runner.prepare();
                break;

            case 1: {
                this.runner.prepare();
                final ChipApiRunner args = this.runner;
                final ResultPayload payload = args.resultSource.model;
                final DocumentTypeFilter property = args.statusManager.holder.pendingRequests;
                final ApiType apiType = ApiType.MY_NUMBER;
                // Linear search of the pending document types for the MY_NUMBER entry. If there is
                // none, the loop throws IllegalArgumentException after prepare has already run,
                // and no call is made.
                final Iterator<?> iterator = property.documentTypes.iterator();
                DocumentField documentTypeParam;
                do {
                    if (!iterator.hasNext()) {
                        throw new IllegalArgumentException("Unsupported API type: " + apiType);
                    }
                    documentTypeParam = (DocumentField) iterator.next();
                } while (documentTypeParam.apiType != apiType);
                // The entry is marked before the call is subscribed, and the same object is handed
                // to the response handler.
                documentTypeParam.state = 2;

                args.apiClient.callTextWithRetry(payload, args.io, args.ui)
                        .subscribe(new ChipResponseHandler(args, documentTypeParam));
                break;
            }
            default:
                break;
        }
        // Runs for every type ordinal once the error check at entry has passed.
        this.flow.uploadService.onComplete();
    }
}
