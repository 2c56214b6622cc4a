/*
 * Turns the error recorded on the shared scan status, or the lack of one, into a chip result code
 * and an error code string, then publishes both. The ordinal of the error's session enum selects
 * the pair. A few cases write extra data, such as the request id for one PIN error or a separate
 * KPI event for an expired chip. After the choice it logs an analytics event keyed with "99" and
 * fills the target's params with the codes and the chip store's function result and operation
 * mode. When an error exists, it also copies that error's name and description.
 */
package app.verify;

import java.util.ArrayList;

import national.id.chip.ChipResultCode;

public final class ChipErrorReporter implements VerificationStep {

    public final ChipRequestParams session;
    public final ErrorReporter callback;
    public final ScanStatusManager state;
    public final ViewListener target;
    public final ChipStateHolder context;

    public ChipErrorReporter(
            ChipRequestParams session,
            ErrorReporter callback,
            ScanStatusManager state,
            ViewListener target,
            ChipStateHolder context
    ) {
        this.session = session;
        this.callback = callback;
        this.state = state;
        this.target = target;
        this.context = context;
    }

    /**
     * The callback is cast to AnalyticsReporter and the target to EmptyStateProvider, so other
     * implementations throw ClassCastException here.
     */
    @Override
    public final void execute() {
        // No recorded error means the flow was left before anything failed, so the outcome is reported as a
        // user cancel.
        final ApduRequest request = this.state.holder.errorInfo;
        final ChipResultCode resultCode;
        final String errorCode;
        if (request == null) {
            resultCode = ChipResultCode.USER_CANCEL;
            errorCode = "SE80001";
        } else {
            // Map the ordinal of the chip error type to a result code and an error code
            switch (request.session.ordinal()) {
                // Ordinals are not contiguous. Any unlisted ordinal, including 0, falls to the
                // default, generic ERROR with SE90000. Several ordinals share one pair; for
                // example, 1 and 2 both give COMMUNICATION_FAILURE with SE05001.
                case 1:
                case 2:
                    resultCode = ChipResultCode.COMMUNICATION_FAILURE;
                    errorCode = "SE05001";
                    break;
                case 3:
                    resultCode = ChipResultCode.IC_CHIP_NOT_AVAILABLE;
                    errorCode = "SE22001";
                    break;
                case 4:
                    // Only this PIN case copies the request id onto the target params. Ordinal 95
                    // also yields IC_CHIP_PIN_INVALID, but with SE20011 and no request id.
                    resultCode = ChipResultCode.IC_CHIP_PIN_INVALID;
                    ((EmptyStateProvider) this.target).params.requestId = request.requestId;
                    errorCode = "SE20015";
                    break;
                case 10:
                case 11:
                    resultCode = ChipResultCode.IC_CHIP_READ_ERROR;
                    errorCode = "SE22051";
                    break;
                case 12:
                    resultCode = ChipResultCode.IC_CHIP_READ_ERROR;
                    errorCode = "SE22052";
                    break;
                case 14:
                case 26:
                    resultCode = ChipResultCode.MAINTENANCE;
                    errorCode = "SE10002";
                    break;
                case 18:
                    resultCode = ChipResultCode.SESSION_TIMEOUT;
                    errorCode = "SE10022";
                    break;
                case 20:
                    resultCode = ChipResultCode.ERROR;
                    errorCode = "SE90001";
                    break;
                case 21:
                    resultCode = ChipResultCode.ERROR;
                    errorCode = "SE94002";
                    break;
                case 27:
                    resultCode = ChipResultCode.ERROR;
                    errorCode = "SE90003";
                    break;
                case 28:
                case 29:
                    resultCode = ChipResultCode.IC_CHIP_LOCKED;
                    errorCode = "SE20001";
                    break;
                case 36:
                    resultCode = ChipResultCode.ERROR;
                    errorCode = "SE91018";
                    break;
                case 37: {
                    resultCode = ChipResultCode.IC_CHIP_EXPIRED;
                    // Ordinal 37 logs two events: this one, keyed with "59" and carrying
                    // errorKpiCode IC21205, and then the general event after the switch.
                    final Quad kpiKey = RequestException.buildError(this.session, "59");
                    final ArrayList<KpiEntry> kpiParams = new ArrayList<>();
                    kpiParams.add(new KpiEntry("errorKpiCode", "IC21205"));
                    ((AnalyticsReporter) this.callback).logEvent(new EventPayload(kpiKey.toString(), kpiParams));
                    errorCode = "SE21205";
                    break;
                }
                case 38:
                    resultCode = ChipResultCode.UNSUPPORTED_DEVICE_NFC;
                    errorCode = "SE99998";
                    break;
                case 47:
                    resultCode = ChipResultCode.ERROR;
                    errorCode = "SE91025";
                    break;
                case 52:
                case 59:
                    resultCode = ChipResultCode.ERROR;
                    errorCode = "SE90004";
                    break;
                case 60:
                    resultCode = ChipResultCode.ERROR;
                    errorCode = "SE91021";
                    break;
                case 62:
                    resultCode = ChipResultCode.IC_CHIP_IDENTIFY_DENIED;
                    errorCode = "SE25001";
                    break;
                case 63:
                    resultCode = ChipResultCode.IC_CHIP_IDENTIFY_ERROR;
                    errorCode = "SE25011";
                    break;
                case 64:
                    resultCode = ChipResultCode.ERROR;
                    errorCode = "SE91031";
                    break;
                case 95:
                    resultCode = ChipResultCode.IC_CHIP_PIN_INVALID;
                    errorCode = "SE20011";
                    break;
                default:
                    resultCode = ChipResultCode.ERROR;
                    errorCode = "SE90000";
                    break;
            }
        }
        // Logged on every path, including user cancel, with the chosen errorCode as its only
        // parameter. Function result and operation mode are read from the chip store whether or
        // not an error exists.
        final Quad errorKey = RequestException.buildError(this.session, "99");
        final ArrayList<KpiEntry> errorParams = new ArrayList<>();
        errorParams.add(new KpiEntry("errorCode", errorCode));
        ((AnalyticsReporter) this.callback).logEvent(new EventPayload(errorKey.toString(), errorParams));
        ((EmptyStateProvider) this.target).params.resultCode = resultCode;
        ((EmptyStateProvider) this.target).params.errorCode = errorCode;
        ((EmptyStateProvider) this.target).params.functionResult = this.context.store.getFunctionResult();
        ((EmptyStateProvider) this.target).params.operationMode = this.context.store.getOperationMode();
        // On cancel, name and description are not touched, so the params keep whatever values they
        // held before.
        if (request != null) {
            ((EmptyStateProvider) this.target).params.name = request.name;
            ((EmptyStateProvider) this.target).params.description = request.description;
        }
    }
}
