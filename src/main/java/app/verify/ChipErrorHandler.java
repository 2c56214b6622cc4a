/*
 * Turns the session's pending failure into the result handed back to the host app and logs it as a
 * KPI event. reportError reads the pending task from the state machine, maps its ErrorCode2
 * ordinal to a CancelReason and an "SE" error code, and resets the shared ImageResult. It then
 * fills the result with those values plus the session id and token, and sends the code to the
 * ErrorReporter.
 */
package app.verify;

import app.result.CancelReason;

public final class ChipErrorHandler {

    /**
     * Supplies the type code that is appended to the KPI event id.
     */
    public final ServerConfig reportError;
    public final EmptyCallback result;
    public final StateMachine state;
    public final ErrorReporter eventSink;

    public ChipErrorHandler(ServerConfig reportError, EmptyCallback result, StateMachine state, ErrorReporter eventSink) {
        this.reportError = reportError;
        this.result = result;
        this.state = state;
        this.eventSink = eventSink;
    }

    public final void reportError() {
        // With no pending task, the failure is treated as UNEXPECTED and the result carries no
        // session id or token.
        SessionData sessionData = this.state.state.pendingTask;

        ErrorCode2 e;
        if (sessionData != null) {
            e = sessionData.parent;
        } else {
            e = ErrorCode2.UNEXPECTED;
        }

        CancelReason resultError;
        String resultErrorCode;

        // Map the failure type to the result kind and the error code handed back to the host app.
        switch (e.ordinal()) {
            case 17:
                resultError = CancelReason.MAINTENANCE;
                resultErrorCode = "SE10001";
                break;
            // Ordinals 18 and 30 share one code.
            case 18:
            case 30:
                resultError = CancelReason.MAINTENANCE;
                resultErrorCode = "SE10002";
                break;
            case 19:
                resultError = CancelReason.PERMISSION_NOT_ALLOWED;
                resultErrorCode = "SE10012";
                break;
            case 20:
                resultError = CancelReason.PERMISSION_NOT_ALLOWED;
                resultErrorCode = "SE10011";
                break;
            case 21:
                resultError = CancelReason.SCREEN_TIMEOUT;
                resultErrorCode = "SE10021";
                break;
            case 22:
                resultError = CancelReason.SESSION_TIMEOUT;
                resultErrorCode = "SE10022";
                break;
            case 24:
                resultError = CancelReason.ERROR;
                resultErrorCode = "SE90001";
                break;
            case 25:
                resultError = CancelReason.ERROR;
                resultErrorCode = "SE94002";
                break;
            case 26:
                resultError = CancelReason.ERROR;
                resultErrorCode = "SE94003";
                break;
            case 27:
                resultError = CancelReason.ERROR;
                resultErrorCode = "SE94004";
                break;
            case 28:
                resultError = CancelReason.UNSUPPORTED_DEVICE;
                resultErrorCode = "SE99999";
                break;
            case 29:
                resultError = CancelReason.ERROR;
                resultErrorCode = "SE90006";
                break;
            // Every ordinal not listed above, such as 23, gets a generic ERROR with SE90000.
            default:
                resultError = CancelReason.ERROR;
                resultErrorCode = "SE90000";
                break;
        }

        // The callback is cast to ImageResult, so any other EmptyCallback implementation throws
        // ClassCastException here.
        ImageResult b = (ImageResult) this.result;
        // Every field is cleared first so nothing from an earlier result remains; resultType and
        // errorCode are then overwritten with the mapped values.
        b.resultType = ImageResult.DEFAULT_KIND;
        b.errorCode = "";
        b.errorDetail = null;
        b.resultData = null;
        b.resultExtra = null;
        b.title = null;
        b.body = null;
        b.resultType = resultError;
        b.errorCode = resultErrorCode;

        if (sessionData != null) {
            // The title and body fields are reused to carry the session id and token.
            b.title = sessionData.sessionId;
            b.body = sessionData.sessionToken;
        }

        ErrorReporter eventSink = this.eventSink;
        ServerConfig errorSink = this.reportError;

        // The format code is always 4, so the mapped status, and with it the parameter key, is the
        // same on every call.
        int formatCode = 4;
        int status = StateMapper.ordinal(formatCode);

        String paramKey = null;
        // Only statuses 3 and 19 set a key; for any other status paramKey stays null when the
        // NameValue is built.
        switch (status) {
            case 3 -> paramKey = "errorCode";
            case 19 -> paramKey = "error";
        }

        NameValue fo = new NameValue(paramKey, resultErrorCode);
        // The event id is built from the format code and the server config's type code.
        ItemGroup kpiRequest = new ItemGroup("eventId", EventIds.build(formatCode, new StringBuilder().append(errorSink.type.code)), fo);

        ((AnalyticsReporter) eventSink).logKpi(kpiRequest);
    }

}
