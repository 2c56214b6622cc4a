/*
 * Turns the current flow state's primary error into a chip read result and reports it.
 * reportResult reads primaryError from the StepPresenter's state. It picks a ChipReadResultCode
 * and a detail string from the error's session ordinal, and in one case also from the document
 * type. It then logs an analytics event carrying that detail and stores the code and detail in a
 * fresh LogQueue on the result holder. A null error is reported as a user cancel, and the reporter
 * and holder are cast to AnalyticsReporter and LogLevelProvider.
 */
package app.verify;

import java.util.ArrayList;

import national.id.chip.ChipReadResultCode;

public final class ChipErrorMapper {
    /**
     * Fixed at construction: kpiContext is only handed to the info and error reporting helpers,
     * flowStateStore supplies the FlowState that is read, and resultHolder receives the result.
     */
    public final ScreenArguments kpiContext;
    public final ErrorReporter kpiReporter;
    public final StepPresenter flowStateStore;
    public final EventMarker resultHolder;

    public ChipErrorMapper(ScreenArguments kpiContext, ErrorReporter kpiReporter, StepPresenter flowStateStore, EventMarker resultHolder) {
        this.kpiContext = kpiContext;
        this.kpiReporter = kpiReporter;
        this.flowStateStore = flowStateStore;
        this.resultHolder = resultHolder;
    }

    /**
     * Returns nothing; the outcome is visible only through the logged event and the queue left on
     * resultHolder, and calling it again replaces that queue.
     */
    public final void reportResult() {
        FlowState state = this.flowStateStore.state;
        ApduRequest aPDURequest = state.primaryError;
        ChipReadResultCode chipReadResultCode;
        String str;
        // With no recorded error the result is USER_CANCEL with detail SE80001, and the name and
        // description fields are left unset further down.
        if (aPDURequest == null) {
            chipReadResultCode = ChipReadResultCode.USER_CANCEL;
            str = "SE80001";
        } else {
            // Several ordinals share a result code and differ only in detail: for example, ordinal
            // 13 gives MAINTENANCE/SE10001, while 14 and 26 give MAINTENANCE/SE10002. Any ordinal
            // without a case, such as 1, falls to ERROR with SE90000.
            switch (aPDURequest.session.ordinal()) {
                case 3:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_NOT_AVAILABLE;
                    str = "SE22001";
                    break;
                case 13:
                    chipReadResultCode = ChipReadResultCode.MAINTENANCE;
                    str = "SE10001";
                    break;
                case 14:
                case 26:
                    chipReadResultCode = ChipReadResultCode.MAINTENANCE;
                    str = "SE10002";
                    break;
                case 15:
                    chipReadResultCode = ChipReadResultCode.PERMISSION_NOT_ALLOWED;
                    str = "SE10012";
                    break;
                case 16:
                    chipReadResultCode = ChipReadResultCode.PERMISSION_NOT_ALLOWED;
                    str = "SE10011";
                    break;
                case 17:
                    chipReadResultCode = ChipReadResultCode.SCREEN_TIMEOUT;
                    str = "SE10021";
                    break;
                case 18:
                    chipReadResultCode = ChipReadResultCode.SESSION_TIMEOUT;
                    str = "SE10022";
                    break;
                case 20:
                    chipReadResultCode = ChipReadResultCode.ERROR;
                    str = "SE90001";
                    break;
                case 21:
                    chipReadResultCode = ChipReadResultCode.ERROR;
                    str = "SE94002";
                    break;
                case 22:
                    chipReadResultCode = ChipReadResultCode.ERROR;
                    str = "SE94003";
                    break;
                case 23:
                    chipReadResultCode = ChipReadResultCode.ERROR;
                    str = "SE94004";
                    break;
                case 24:
                    chipReadResultCode = ChipReadResultCode.UNSUPPORTED_DEVICE_CAMERA;
                    str = "SE99999";
                    break;
                case 25:
                    chipReadResultCode = ChipReadResultCode.ERROR;
                    str = "SE90006";
                    break;
                case 27:
                    chipReadResultCode = ChipReadResultCode.ERROR;
                    str = "SE90003";
                    break;
                case 28:
                case 29:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_LOCKED;
                    str = "SE20001";
                    break;
                case 30:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_SPECIAL;
                    str = "SE21001";
                    break;
                case 31:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_SPECIAL_RESIDENCE;
                    str = "SE21101";
                    break;
                case 32:
                case 67:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_VERIFICATION_FAILURE;
                    str = "SE21201";
                    break;
                case 33:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_SPECIAL_RESIDENCE;
                    str = "SE21102";
                    break;
                case 34:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_SPECIAL_RESIDENCE;
                    str = "SE21103";
                    break;
                case 35:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_NO_EXTERNAL_CHARACTERS;
                    str = "SE23001";
                    break;
                case 36:
                    chipReadResultCode = ChipReadResultCode.ERROR;
                    str = "SE91018";
                    break;
                case 37:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_EXPIRED;
                    // Only this case sends an extra error report, IC21205, through
                    // VerificationReporter before the normal event is logged below.
                    VerificationReporter.reportError(this.kpiReporter, this.kpiContext, "IC21205");
                    str = "SE21205";
                    break;
                case 38:
                    chipReadResultCode = ChipReadResultCode.UNSUPPORTED_DEVICE_NFC;
                    str = "SE99998";
                    break;
                case 47: {
                    chipReadResultCode = ChipReadResultCode.ERROR;
                    // The detail also depends on documentType; any ordinal other than 0 or 1 gets
                    // the same detail as the default case.
                    int ordinal2 = state.documentType.ordinal();
                    if (ordinal2 == 0) {
                        str = "SE91026";
                    } else if (ordinal2 == 1) {
                        str = "SE91025";
                    } else {
                        str = "SE90000";
                    }
                    break;
                }
                case 48:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_VERIFICATION_FAILURE;
                    str = "SE21203";
                    break;
                case 49:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_PIN_FAILURE;
                    str = "SE20005";
                    break;
                case 60:
                    chipReadResultCode = ChipReadResultCode.ERROR;
                    str = "SE91021";
                    break;
                case 65:
                    chipReadResultCode = ChipReadResultCode.ERROR;
                    str = "SE91032";
                    break;
                case 66:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_UNUSUAL_UPDATED;
                    str = "SE21011";
                    break;
                case 68:
                    chipReadResultCode = ChipReadResultCode.IC_CHIP_VERIFICATION_FAILURE;
                    str = "SE21202";
                    break;
                default:
                    chipReadResultCode = ChipReadResultCode.ERROR;
                    str = "SE90000";
                    break;
            }
        }
        // The session info is built from kpiContext with the fixed argument "99", and its string
        // form becomes the event's first field.
        Quad createInfo = SessionInfoFactory.createInfo(this.kpiContext, "99");
        ArrayList arrayList = new ArrayList();
        String quad = createInfo.toString();
        // The event's only entry is the detail string under the key errorCode; the
        // ChipReadResultCode itself is not logged.
        arrayList.add(new KpiEntry("errorCode", str));
        ((AnalyticsReporter) this.kpiReporter).logEvent(new EventPayload(quad, arrayList));
        LogLevelProvider logLevelProvider = (LogLevelProvider) this.resultHolder;
        logLevelProvider.getClass();
        // A new queue is installed on every call, so the name and description from an earlier
        // error cannot carry over into a later cancel result.
        logLevelProvider.queue = new LogQueue();
        LogQueue chipResult = ((LogLevelProvider) this.resultHolder).queue;
        chipResult.code = chipReadResultCode;
        chipResult.detailCode = str;
        // Name and description are copied only from a real error; for a cancel they keep whatever
        // a new LogQueue starts with.
        if (aPDURequest != null) {
            chipResult.name = aPDURequest.name;
            chipResult.description = aPDURequest.description;
        }
    }
}
