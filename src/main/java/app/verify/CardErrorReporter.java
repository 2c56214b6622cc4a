/*
 * Turns the error recorded in the card flow into a result code and an error string, reports the
 * string through the event sink, and stores both in a fresh result object in the state registry.
 * The recorded session decides the pair. No session means the user cancelled. Otherwise its status
 * ordinal selects from a fixed table. The result also takes the function result and operation mode
 * from the chip state holder. When a session exists, it also takes the session's name and
 * description. Running the step again replaces the earlier result rather than merging into it.
 */
package app.verify;

import java.util.ArrayList;
import national.id.chip.ChipScanResultCode;
import java.util.Arrays;

public final class CardErrorReporter implements VerificationStep {
    public final ChipRequestParams config;
    public final ErrorReporter eventSink;
    public final ScanStatusManager cardFlow;
    public final DefaultRegistry stateHolder;
    public final ChipStateHolder serviceLocator;

    public CardErrorReporter(ChipRequestParams config, ErrorReporter eventSink, ScanStatusManager cardFlow, DefaultRegistry stateHolder, ChipStateHolder serviceLocator) {
        this.config = config;
        this.eventSink = eventSink;
        this.cardFlow = cardFlow;
        this.stateHolder = stateHolder;
        this.serviceLocator = serviceLocator;
    }

    @Override
    public final void execute() {
        ChipScanResultCode chipScanResultCode;
        // A null error session counts as a user cancel, not a failure. Any non-null session goes
        // through the table below.
        ApduRequest session = this.cardFlow.holder.errorInfo;
        String errorCode;
        if (session == null) {
            chipScanResultCode = ChipScanResultCode.USER_CANCEL;
            errorCode = "SE80001";
        } else {
            // ERROR is the fallback result code. Cases that set only errorCode, such as 20 or 27,
            // and the default branch leave it in place, so those outcomes differ only in their
            // string.
            chipScanResultCode = ChipScanResultCode.ERROR;
            // Cases are ordinals of the session's status
            switch (session.session.ordinal()) {
                case 3:
                    errorCode = "SE22001";
                    chipScanResultCode = ChipScanResultCode.IC_CHIP_NOT_AVAILABLE;
                    break;
                case 13:
                    errorCode = "SE10001";
                    chipScanResultCode = ChipScanResultCode.MAINTENANCE;
                    break;
                // Some ordinals share one pair. For example, 14 and 26 both give SE10002 with
                // MAINTENANCE.
                case 14:
                case 26:
                    errorCode = "SE10002";
                    chipScanResultCode = ChipScanResultCode.MAINTENANCE;
                    break;
                case 15:
                    errorCode = "SE10012";
                    chipScanResultCode = ChipScanResultCode.PERMISSION_NOT_ALLOWED;
                    break;
                case 16:
                    errorCode = "SE10011";
                    chipScanResultCode = ChipScanResultCode.PERMISSION_NOT_ALLOWED;
                    break;
                case 17:
                    errorCode = "SE10021";
                    chipScanResultCode = ChipScanResultCode.SCREEN_TIMEOUT;
                    break;
                case 18:
                    errorCode = "SE10022";
                    chipScanResultCode = ChipScanResultCode.SESSION_TIMEOUT;
                    break;
                case 20:
                    errorCode = "SE90001";
                    break;
                case 21:
                    errorCode = "SE94002";
                    break;
                case 22:
                    errorCode = "SE94003";
                    break;
                case 23:
                    errorCode = "SE94004";
                    break;
                case 24:
                    errorCode = "SE99999";
                    chipScanResultCode = ChipScanResultCode.UNSUPPORTED_DEVICE_CAMERA;
                    break;
                case 25:
                    errorCode = "SE90006";
                    break;
                case 27:
                    errorCode = "SE90003";
                    break;
                // Ordinals 28 and 29 both report a locked chip with the same string.
                case 28:
                case 29:
                    chipScanResultCode = ChipScanResultCode.IC_CHIP_LOCKED;
                    errorCode = "SE20001";
                    break;
                case 36:
                    errorCode = "SE91018";
                    break;
                case 37:
                    // Only this branch logs an extra event, built with code 59 and an errorKpiCode
                    // entry, before the common event after the switch. An expired chip therefore
                    // produces two events in total.
                    chipScanResultCode = ChipScanResultCode.IC_CHIP_EXPIRED;
                    ((AnalyticsReporter) this.eventSink).logEvent(new EventPayload(RequestException.buildError(this.config, "59").toString(), new ArrayList<>(Arrays.asList(new KpiEntry("errorKpiCode", "IC21205")))));
                    errorCode = "SE21205";
                    break;
                case 38:
                    errorCode = "SE99998";
                    chipScanResultCode = ChipScanResultCode.UNSUPPORTED_DEVICE_NFC;
                    break;
                case 47:
                    errorCode = "SE91025";
                    break;
                case 52:
                case 59:
                    errorCode = "SE90004";
                    break;
                case 60:
                    errorCode = "SE91021";
                    break;
                case 61:
                    errorCode = "SE24001";
                    chipScanResultCode = ChipScanResultCode.IC_CHIP_FORGOT_PIN;
                    break;
                case 62:
                    errorCode = "SE25001";
                    chipScanResultCode = ChipScanResultCode.IC_CHIP_IDENTIFY_DENIED;
                    break;
                case 63:
                    errorCode = "SE25011";
                    chipScanResultCode = ChipScanResultCode.IC_CHIP_IDENTIFY_ERROR;
                    break;
                case 64:
                    errorCode = "SE91031";
                    break;
                case 67:
                    errorCode = "SE21201";
                    chipScanResultCode = ChipScanResultCode.IC_CHIP_VERIFICATION_FAILURE;
                    break;
                case 68:
                    errorCode = "SE21202";
                    chipScanResultCode = ChipScanResultCode.IC_CHIP_VERIFICATION_FAILURE;
                    break;
                case 93:
                    errorCode = "SE91050";
                    break;
                case 94:
                    errorCode = "SE91051";
                    break;
                // Any ordinal not listed, such as 5 or 40, ends as ERROR with SE90000.
                default:
                    errorCode = "SE90000";
                    break;
            }
        }
        ((AnalyticsReporter) this.eventSink).logEvent(new EventPayload(RequestException.buildError(this.config, "99").toString(), new ArrayList<>(Arrays.asList(new KpiEntry("errorCode", errorCode)))));
        // eventSink must be an AnalyticsReporter, or a ClassCastException is thrown. A fresh result
        // replaces the old one, so no field carries over from an earlier report.
        DefaultRegistry holder = this.stateHolder;
        // The store is replaced before it is read back into result, so every field set below lands
        // on the new object.
        holder.store = new RequestBuilder2();
        RequestBuilder2 result = this.stateHolder.store;
        result.resultCode = chipScanResultCode;
        result.errorCode = errorCode;
        // Function result and operation mode are copied on every path, including user cancel.
        result.functionResult = this.serviceLocator.store.getFunctionResult();
        result.operationMode = this.serviceLocator.store.getOperationMode();
        // Name and description come only from a real session. On user cancel they keep
        // the result's defaults.
        if (session != null) {
            result.name = session.name;
            result.description = session.description;
        }
    }
}
