/*
 * Sends API info to the service and records the outcome on the tracker. submit reads the document
 * type and capture mode from tracker state and the config from apiInfo. If config is null it fails
 * the tracker with NO_API_INFO and queues nothing; otherwise it hands activate to the executor.
 * activate sets apiInfoSubmitted only after sendApiInfo returns normally. On any exception it
 * fails the tracker with a mapped error code and, when a document type is known, logs a KPI event
 * built with event code 3.
 */
package app.verify;

public final class ApiInfoSubmitter {

    public final CaptureOptions context;
    public final LivenessFlowTracker tracker;
    public final ConfigHolder apiInfo;
    public final ServiceRequests service;
    public final ChipReaderCallback executor;
    public final ErrorReporter eventSink;

    public ApiInfoSubmitter(CaptureOptions context, LivenessFlowTracker tracker, ConfigHolder apiInfo, ServiceRequests service, DefaultExecutor executor, ErrorReporter eventSink) {
        this.context = context;
        this.tracker = tracker;
        this.apiInfo = apiInfo;
        this.service = service;
        this.executor = executor;
        this.eventSink = eventSink;
    }

    public final void submit() {
        IdDocumentType docType = tracker.state.stage;
        CaptureMode captureMode = tracker.state.handler;
        StringPair config = apiInfo.config;
        if (config == null) {
            tracker.fail(VerificationErrorCode.NO_API_INFO);
            return;
        }
        // All three values are read before the task is queued, so later changes to tracker state
        // do not alter this submission.
        executor.execute(() -> activate(config, docType, captureMode));
    }

    public final void activate(StringPair config, IdDocumentType docType, CaptureMode captureMode) {
        try {
            service.sendApiInfo(config, DocumentRequest.create(docType, captureMode, context.backFlag));
            tracker.state.apiInfoSubmitted = true;
        } catch (Exception e) {
            VerificationErrorCode error = ErrorMapper3.toErrorType(e);
            tracker.failWithCause(error, e);
            if (docType != null) {
                VerifyIdRequest req = new VerifyIdRequest(3, docType, captureMode);
                eventSink.logKpi(new ItemGroup("eventId", req.getEventId(), req.toError(null)));
            }
        }
    }
}
