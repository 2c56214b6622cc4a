package app.verify;

import java.util.Objects;

public final class ChipErrorCallback implements CompletionCallback2 {

    public final ChipOwner owner;
    public final FileId cause;

    public ChipErrorCallback(ChipOwner owner, FileId fileId) {
        this.owner = owner;
        this.cause = fileId;
    }

    @Override
    public final void onError(Throwable e) {
        Objects.toString(e);

        // Only ChipErrorCode counts as maintenance; every other throwable is reported as a network
        // error.
        boolean isMaintenance = (e instanceof ChipErrorCode);
        if (isMaintenance) {
            LivenessFlowTracker tracker = this.owner.tracker;
            FailureReason reason = FailureReason.MAINTENANCE;
            tracker.reportFailure(reason, e);
        } else {
            LivenessFlowTracker tracker = this.owner.tracker;
            FailureReason reason = FailureReason.NETWORK_ERROR;
            tracker.reportFailure(reason, e);
        }
        ChipOwner owner = this.owner;
        CaptureState captureState = owner.tracker.captureState;
        DocumentType3 documentType = captureState.documentType;
        CaptureMode captureMode = captureState.captureMode;
        // The KPI is logged only when the document type is known. The value 20 and
        // "exceedRetryLimit" are the same for every failure.
        if (documentType != null) {
            DocCounter counter = new DocCounter(20, documentType, captureMode);
            String str = "exceedRetryLimit";
            ErrorReporter reporter = owner.errorReporter;

            NameValue param = counter.toParam(str);
            ItemGroup kpiRequest = new ItemGroup("eventId", counter.buildEventId(), param);
            ((AnalyticsReporter) reporter).logKpi(kpiRequest);
        }
    }

    @Override
    public final void onSuccess() {
        FileStatusList statuses = this.owner.fileStatuses;
        FileId files = this.cause;

        statuses.getClass();
        // Every entry whose key equals the cause is set to status 2, not just the first. With no
        // match the list is left unchanged, and a null cause throws here.
        for (int i = 0; i < statuses.entries.size(); i++) {
            FileStatus fileSummary = (FileStatus) statuses.entries.get(i);
            if (files.equals(fileSummary.key)) {
                fileSummary.status = 2;
                statuses.entries.set(i, fileSummary);
            }
        }
    }
}
