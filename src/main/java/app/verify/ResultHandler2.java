/*
 * Handles the outcome of a scan request for the chip session. A successful result stores its
 * config in the session store's queue and marks the capture state ready. A failed result with
 * labels groups them and picks one validation code by group precedence. It then records the
 * failure progress and a frame source, and logs a CV result when a document type is known. A
 * failed result with no labels schedules a CompletionHandler after one second. Errors are mapped
 * to a validation code, reported to the flow and logged under the fixed label exceedRetryLimit.
 */
package app.verify;

import android.text.TextUtils;

import java.util.Objects;

public final class ResultHandler2 implements ResultObserver2 {
    public final SessionContext context;

    public ResultHandler2(SessionContext context) {
        this.context = context;
    }

    @Override
    public final void onSuccess(Object response) {
        ScanResult result = (ScanResult) response;
        if (result.isSuccess()) {
            ScanConfig config = result.config;

            ChipSessionStore store = this.context.store;
            // The holder is assigned before ready is set to true.
            store.queue.holder = config;

            NfcCaptureState captureState = this.context.flow.captureState;
            captureState.ready = true;

        } else {
            String[] labels = result.config.labels;
            if (labels.length > 0) {
                for (String label : labels) {
                }
                ResultMap resultMap = new ResultMap(labels);

                // Groups are checked in the order GROUP1, GROUP2, GROUP3, so a label set that
                // touches several groups is decided by the first one present. GROUP3 takes its
                // first entry as is, and a set matching no group falls back to UNEXPECTED.
                ValidationCode first;
                if (resultMap.containsKey(CardGroup.GROUP1)) {
                    first = DocumentPriority.pickFaceOption(resultMap.listFor(CardGroup.GROUP1));
                } else if (resultMap.containsKey(CardGroup.GROUP2)) {
                    first = DocumentPriority.pickDocumentField(resultMap.listFor(CardGroup.GROUP2));
                } else if (resultMap.containsKey(CardGroup.GROUP3)) {
                    first = (ValidationCode) resultMap.listFor(CardGroup.GROUP3).get(0);
                } else {
                    first = ValidationCode.UNEXPECTED;
                }

                // The frame source always comes from the GROUP2 values, even when an earlier group
                // chose the code.
                FrameSource frameSource = FrameSource.fromValues(resultMap.groupTwoValues());

                // The failure value of the chosen code becomes the flow's first progress.
                this.context.flow.setFirstProgress(first.failure);

                NfcCaptureState captureState = this.context.flow.captureState;
                captureState.frameSource = frameSource;

                IdDocumentType documentType = captureState.documentType;
                IdCaptureSide captureSide = captureState.captureSide;
                // Without a document type no CV result is logged; the capture side is not checked
                // and is passed through as it is.
                if (documentType != null) {
                    // Example: labels a and b join to a-b, which becomes the event detail; the
                    // reporter must be an AnalyticsReporter for the cast below.
                    String joinedLabels = TextUtils.join("-", labels);
                    VerifyIdRequest request = new VerifyIdRequest(20, documentType, captureSide);
                    ErrorReporter reporter = this.context.reporter;
                    EventDetail detail = request.createDetail(joinedLabels);
                    ItemGroup record = new ItemGroup("eventId", request.getEventId(), detail);
                    ((AnalyticsReporter) reporter).logCvResult(record);
                }
            } else {
                // The completion handler runs after 1000 ms and receives this instance.
                this.context.scheduler.postDelayed(new CompletionHandler(this), 1000);
            }
        }
    }

    @Override
    public final void onError(Throwable error) {
        Objects.toString(error);
        // The error must be an Exception, because it is cast before being mapped to a validation
        // code.
        ValidationCode type = ErrorMapper3.toErrorType((Exception) error);
        VerificationFlow verificationFlow = this.context.flow;
        verificationFlow.reportError(type, error);

        NfcCaptureState captureState = this.context.flow.captureState;
        IdDocumentType documentType = captureState.documentType;
        IdCaptureSide captureSide = captureState.captureSide;
        if (documentType != null) {
            VerifyIdRequest request = new VerifyIdRequest(20, documentType, captureSide);
            ErrorReporter reporter = this.context.reporter;
            // Unlike the labelled failure path, the detail here is the fixed label
            // exceedRetryLimit rather than joined labels.
            EventDetail detail = request.createDetail("exceedRetryLimit");
            ItemGroup record = new ItemGroup("eventId", request.getEventId(), detail);
            ((AnalyticsReporter) reporter).logCvResult(record);
        }
    }
}
