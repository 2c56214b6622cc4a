/*
 * Starts the authorization step of a document capture. startCapture reads the document type and
 * capture mode from the card store's state. If no API config is held, it reports NO_API_INFO and
 * stops; otherwise it posts submitCapture to the UI scheduler. submitCapture posts the
 * authorization request. On success it marks the camera ready; on failure it reports the mapped
 * error and logs a KPI record.
 */
package app.verify;

public final class CapturePresenter {
    public final VerificationStateHandler2 cardStore;
    public final ServiceRequests captureService;
    public final ChipReaderCallback uiScheduler;
    public final ErrorReporter analytics;
    public final CaptureOptions flowState;
    public final ConfigHolder apiInfo;

    public CapturePresenter(final CaptureOptions flowState, final VerificationStateHandler2 cardStore, final ConfigHolder apiInfo, final ServiceRequests captureService, final SchedulerProvider scheduler, final ErrorReporter analytics) {
        this.flowState = flowState;
        this.cardStore = cardStore;
        this.apiInfo = apiInfo;
        this.captureService = captureService;
        this.uiScheduler = scheduler;
        this.analytics = analytics;
    }

    public final void startCapture() {
        final VerificationStateHandler2 store = this.cardStore;
        // The type and mode are read before posting, so the posted task uses the values present
        // when startCapture was called.
        final VerificationState state = this.cardStore.state;
        final IdDocumentType docType = state.documentType;
        final CaptureMode captureMode = state.captureMode;
        final StringPair apiInfo = this.apiInfo.config;

        // With no config nothing is posted, and the store receives NO_API_INFO instead.
        if (apiInfo == null) {
            store.onStateChanged(VerificationErrorCode.NO_API_INFO);
            return;
        }

        uiScheduler.post(() -> submitCapture(apiInfo, docType, captureMode));
    }

    public final void submitCapture(final StringPair apiInfo, final IdDocumentType documentType, final CaptureMode captureMode) {
        try {
            // The request is built from the document type, the capture mode and flowState's
            // backFlag at the moment the task runs.
            this.captureService.postAuthorization(apiInfo, DocumentRequest.create(documentType, captureMode, flowState.backFlag));
            // cameraReady is set only after postAuthorization returns without throwing.
            this.cardStore.state.cameraReady = true;
        } catch (Exception e) {
            cardStore.onStateError(ErrorMapper3.toErrorType(e), e);
            // A KPI record is logged only when the document type is non-null. It uses request kind
            // 3 and a null error message.
            if (documentType != null) {
                VerifyIdRequest kpiRequest = new VerifyIdRequest(3, documentType, captureMode);
                ErrorReporter reporter = analytics;
                ItemGroup metric = new ItemGroup("eventId", kpiRequest.buildRequestKey(), kpiRequest.toError(null));
                ((AnalyticsReporter) reporter).logKpi(metric);
            }
        }
    }
}
