/*
 * Turns the last recorded liveness error into a cancel result. It maps the error step to a code
 * and CancelReason, then removes the pending timeout callback. When a document type is known it
 * logs a KPI error event. Finally it resets the result holder, cast to CancelResult, and fills it
 * in.
 */
package app.verify;

import app.result.CancelReason;

public final class ErrorEventReporter {
    public final VerificationFailureListener resultHolder;
    public final LivenessFlowTracker environment;
    public final ErrorReporter eventSink;
    public final ReadyStateSender timeoutGuard;

    public ErrorEventReporter(VerificationFailureListener resultHolder, LivenessFlowTracker environment, ErrorReporter eventSink) {
        this.resultHolder = resultHolder;
        this.environment = environment;
        this.eventSink = eventSink;
        // The guard comes from ChipDispatcherProvider for this same eventSink; its handler and
        // timeout callback are the ones removed in reportError.
        this.timeoutGuard = ChipDispatcherProvider.getHandler(eventSink);
    }

    public final void reportError() {
        VerificationFlow2 flow = environment.state;
        LivenessStepRecord livestep = flow.lastError;
        // With no recorded error the step is UNEXPECTED, and no error code or message is copied
        // later.
        VerificationErrorCode step = livestep == null ? VerificationErrorCode.UNEXPECTED : livestep.step;

        CancelReason status;
        String code;
        // Mapping is by ordinal, so reordering VerificationErrorCode constants changes it.
        // Example: ordinal 16 gives SE10022 with SESSION_TIMEOUT, ordinals 12 and 24 share
        // SE10002, and any unlisted ordinal gives SE90000 with ERROR.
        switch (step.ordinal()) {
            case 12:
            case 24: {
                code = "SE10002";
                status = CancelReason.MAINTENANCE;
                break;
            }
            case 11: {
                code = "SE10001";
                status = CancelReason.MAINTENANCE;
                break;
            }
            case 16: {
                code = "SE10022";
                status = CancelReason.SESSION_TIMEOUT;
                break;
            }
            case 13: {
                code = "SE10012";
                status = CancelReason.PERMISSION_NOT_ALLOWED;
                break;
            }
            case 14: {
                code = "SE10011";
                status = CancelReason.PERMISSION_NOT_ALLOWED;
                break;
            }
            case 15: {
                code = "SE10021";
                status = CancelReason.SCREEN_TIMEOUT;
                break;
            }
            case 20: {
                code = "SE94003";
                status = CancelReason.ERROR;
                break;
            }
            case 21: {
                code = "SE94004";
                status = CancelReason.ERROR;
                break;
            }
            case 19: {
                code = "SE94002";
                status = CancelReason.ERROR;
                break;
            }
            case 23: {
                code = "SE90006";
                status = CancelReason.ERROR;
                break;
            }
            case 25: {
                code = "SE90003";
                status = CancelReason.ERROR;
                break;
            }
            case 18: {
                code = "SE90001";
                status = CancelReason.ERROR;
                break;
            }
            case 22: {
                code = "SE99999";
                status = CancelReason.UNSUPPORTED_DEVICE;
                break;
            }
            default: {
                code = "SE90000";
                status = CancelReason.ERROR;
            }
        }

        // The pending timeout callback is removed so it does not run after the error is reported.
        timeoutGuard.handler.removeCallbacks(timeoutGuard.timeoutCallback);
        IdDocumentType docTypeAnalytics = flow.stage;
        CaptureMode modeAnalytics = flow.handler;
        // KPI logging needs a document type; the capture mode may be null and is passed as it is.
        if (docTypeAnalytics != null) {
            VerifyIdRequest reqForError = new VerifyIdRequest(5, docTypeAnalytics, modeAnalytics);
            // eventSink is cast to AnalyticsReporter, so any other ErrorReporter implementation
            // throws ClassCastException here.
            AnalyticsReporter reporter = (AnalyticsReporter) eventSink;
            NameValue data = reqForError.toError(code);
            ItemGroup event = new ItemGroup("eventId", reqForError.buildRequestKey(), data);
            reporter.logKpi(event);
        }

        ((CancelResult) resultHolder).reset();
        ((CancelResult) resultHolder).status = status;
        ((CancelResult) resultHolder).message = code;
        // After the reset, the record's errorCode goes into documentId and its errorMessage into
        // sessionToken; without a record those fields keep their reset values.
        if (livestep != null) {
            ((CancelResult) resultHolder).documentId = livestep.errorCode;
            ((CancelResult) resultHolder).sessionToken = livestep.errorMessage;
        }
    }

}
