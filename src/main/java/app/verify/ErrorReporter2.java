/*
 * Reports the current verification error: reportError reads the step record from the shared state
 * holder and maps its error to a cancel reason and a public error code. It then cancels the
 * pending timeout on the sender looked up at construction and logs a KPI event when a document
 * type is known. Finally it resets the capture view and writes the reason, the code and the step
 * details onto it.
 */
package app.verify;

import app.result.CancelReason;

public final class ErrorReporter2 {
    public final CaptureState view;
    public final VerificationStateHandler2 stateHolder;
    public final ErrorReporter analytics;
    public final ReadyStateSender handler;

    public ErrorReporter2(CaptureState view, VerificationStateHandler2 stateHolder, ErrorReporter analytics) {
        this.view = view;
        this.stateHolder = stateHolder;
        this.analytics = analytics;
        // Looked up once from the analytics reporter; reportError uses its handler and its timeout
        // callback.
        this.handler = ChipDispatcherProvider.getHandler(analytics);
    }

    public final void reportError() {
        VerificationState state = this.stateHolder.state;
        LivenessStepRecord stepRecord = state.verificationStep;
        // Every branch of the switch assigns this, so after the switch it is never null.
        CancelReason cancelReason = null;

        String errorCode;
        // Map the error ordinal to a cancel reason and a public error code
        switch ((stepRecord == null ? VerificationErrorCode.UNEXPECTED : stepRecord.step).ordinal()) {
            // With no step record, the switch uses the UNEXPECTED constant's ordinal instead.
            // Ordinals 12 and 24 share SE10002 under MAINTENANCE, while 13 and 14 both give
            // PERMISSION_NOT_ALLOWED with different codes; ordinals not listed, such as 17, fall
            // to the default.
            case 11:
                cancelReason = CancelReason.MAINTENANCE;
                errorCode = "SE10001";
                break;
            case 12:
            case 24:
                cancelReason = CancelReason.MAINTENANCE;
                errorCode = "SE10002";
                break;
            case 13:
                cancelReason = CancelReason.PERMISSION_NOT_ALLOWED;
                errorCode = "SE10012";
                break;
            case 14:
                cancelReason = CancelReason.PERMISSION_NOT_ALLOWED;
                errorCode = "SE10011";
                break;
            case 15:
                cancelReason = CancelReason.SCREEN_TIMEOUT;
                errorCode = "SE10021";
                break;
            case 16:
                cancelReason = CancelReason.SESSION_TIMEOUT;
                errorCode = "SE10022";
                break;
            case 18: {
                cancelReason = CancelReason.ERROR;
                errorCode = "SE90001";
                break;
            }
            case 19:
                cancelReason = CancelReason.ERROR;
                errorCode = "SE94002";
                break;
            case 20:
                cancelReason = CancelReason.ERROR;
                errorCode = "SE94003";
                break;
            case 21:
                cancelReason = CancelReason.ERROR;
                errorCode = "SE94004";
                break;
            case 22: {
                cancelReason = CancelReason.UNSUPPORTED_DEVICE;
                errorCode = "SE99999";
                break;
            }
            case 23:
                cancelReason = CancelReason.ERROR;
                errorCode = "SE90006";
                break;
            case 25:
                cancelReason = CancelReason.ERROR;
                errorCode = "SE90003";
                break;
            default:
                cancelReason = CancelReason.ERROR;
                errorCode = "SE90000";
                break;
        }

        ReadyStateSender sender = this.handler;
        // The timeout callback is removed first, so it cannot fire after the error has been
        // handled here.
        sender.handler.removeCallbacks(sender.timeoutCallback);
        IdDocumentType documentType = state.documentType;
        CaptureMode captureMode = state.captureMode;
        // Without a document type no KPI event is sent, but the view is still updated below.
        if (documentType != null) {
            VerifyIdRequest request = new VerifyIdRequest(5, documentType, captureMode);
            NameValue nameValue = request.toError(errorCode);
            // The event goes under the key "eventId" with the request's key and the error-code
            // pair built above.
            ItemGroup itemGroup = new ItemGroup("eventId", request.buildRequestKey(), nameValue);
            AnalyticsReporter reporter = (AnalyticsReporter) this.analytics;
            reporter.logKpi(itemGroup);
        }

        ((CaptureState) this.view).reset();
        // These writes come after the reset, so the reset cannot clear the new status and code.
        CaptureState captureState = (CaptureState) this.view;
        captureState.status = cancelReason;
        captureState.message = errorCode;
        // The document id and session token take the record's error code and message only when a
        // record exists; otherwise they keep whatever the reset left.
        if (stepRecord != null) {
            captureState.documentId = stepRecord.errorCode;
            captureState.sessionToken = stepRecord.errorMessage;
        }

    }
}
