/*
 * Completion callback for one upload, identified by a LensFacing value. On error it reports
 * MAINTENANCE for a CodedException, or NETWORK_ERROR otherwise, to the upload use case's state
 * handler, then logs an "exceedRetryLimit" KPI event when a document type is known. On success it
 * sets status 2 on every matching entry in the use case's segment list.
 */
package app.verify;

import java.util.Objects;

public final class ChipErrorCallback implements CompletionCallback2 {

    public final UploadUseCase owner;
    public final LensFacing cause;

    public ChipErrorCallback(UploadUseCase owner, LensFacing fileId) {
        this.owner = owner;
        this.cause = fileId;
    }

    @Override
    public final void onError(Throwable e) {
        Objects.toString(e);

        // Any CodedException counts as maintenance; every other throwable is reported as a network
        // error.
        boolean isMaintenance = (e instanceof CodedException);
        if (isMaintenance) {
            VerificationStateHandler2 tracker = this.owner.state;
            VerificationErrorCode reason = VerificationErrorCode.MAINTENANCE;
            tracker.onStateError(reason, e);
        } else {
            VerificationStateHandler2 tracker = this.owner.state;
            VerificationErrorCode reason = VerificationErrorCode.NETWORK_ERROR;
            tracker.onStateError(reason, e);
        }
        UploadUseCase owner = this.owner;
        VerificationState captureState = owner.state.state;
        IdDocumentType documentType = captureState.documentType;
        CaptureMode captureMode = captureState.captureMode;
        // With no document type, no KPI event is logged, but the error state above has already
        // been reported.
        if (documentType != null) {
            VerifyIdRequest counter = new VerifyIdRequest(20, documentType, captureMode);
            String str = "exceedRetryLimit";
            ErrorReporter reporter = owner.errorReporter;

            NameValue param = counter.toError(str);
            ItemGroup kpiRequest = new ItemGroup("eventId", counter.buildRequestKey(), param);
            ((AnalyticsReporter) reporter).logKpi(kpiRequest);
        }
    }

    @Override
    public final void onSuccess() {
        ItemList statuses = this.owner.segments;
        LensFacing files = this.cause;

        statuses.getClass();
        // The loop walks every entry instead of stopping at the first match, so duplicate entries
        // for the same item all get status 2.
        for (int i = 0; i < statuses.items.size(); i++) {
            ItemState fileSummary = (ItemState) statuses.items.get(i);
            if (files.equals(fileSummary.item)) {
                fileSummary.status = 2;
                // The same object is written back at the same position, so the list's order and
                // size never change.
                statuses.items.set(i, fileSummary);
            }
        }
    }
}
