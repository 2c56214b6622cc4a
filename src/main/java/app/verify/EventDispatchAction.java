/*
 * Picks a progress slot by the ordinal of the current flow's step. If that slot is at state 6, it
 * moves the slot to 7 and logs a KPI event for the document type and capture mode. The
 * check-then-set means a slot already past 6 is not advanced or logged again.
 */
package app.verify;

/**
 * Moves the progress of the current verification phase from 6 to 7
 * and reports an event for that phase.
 */
public final class EventDispatchAction implements VerificationStep {

    public final CaptureResultHandler host;

    public EventDispatchAction(CaptureResultHandler host) {
        this.host = host;
    }

    @Override
    public void execute() {
        ChipSessionHolder flow = this.host.components.chipSession;
        VerificationFlow2 repository = flow.repository.current;
        IdDocumentType docType = repository.stage;
        CaptureMode mode = repository.handler;
        int step = repository.step;
        // Ordinal 2 uses firstProgress and event code 9, ordinal 6 uses secondProgress and code
        // 13, and ordinal 10 uses thirdProgress and code 17.
        switch (StateMapper.ordinal(step)) {
            case 2: {
                if (repository.firstProgress.state != 6) {
                    return;
                }
                flow.repository.current.setFirstProgress(7);
                // The progress has already moved to 7 at this point. A null document type only
                // skips logging.
                if (docType == null) {
                    return;
                }
                VerifyIdRequest request = new VerifyIdRequest(
                        9, docType, mode);
                AnalyticsReporter reporter = flow.session;
                // The event's error detail is built with a null argument.
                ErrorDetail error = request.toError(null);
                ItemGroup param = new ItemGroup(
                        "eventId",
                        request.buildRequestKey(),
                        error);
                ((KpiLogger) reporter).logKpi(param);
                return;
            }
            case 6: {
                if (repository.secondProgress.state != 6) {
                    return;
                }
                flow.repository.current.setSecondProgress(7);
                if (docType == null) {
                    return;
                }
                VerifyIdRequest request = new VerifyIdRequest(
                        13, docType, mode);
                AnalyticsReporter reporter = flow.session;
                ErrorDetail error = request.toError(null);
                ItemGroup param = new ItemGroup(
                        "eventId",
                        request.buildRequestKey(),
                        error);
                ((KpiLogger) reporter).logKpi(param);
                return;
            }
            case 10: {
                if (repository.thirdProgress.state != 6) {
                    return;
                }
                flow.repository.current.setThirdProgress(7);
                if (docType == null) {
                    return;
                }
                VerifyIdRequest request = new VerifyIdRequest(
                        17, docType, mode);
                AnalyticsReporter reporter = flow.session;
                ErrorDetail error = request.toError(null);
                ItemGroup param = new ItemGroup(
                        "eventId",
                        request.buildRequestKey(),
                        error);
                ((KpiLogger) reporter).logKpi(param);
                return;
            }
            // Any other step ordinal changes nothing and logs nothing.
            default:
        }
    }
}
