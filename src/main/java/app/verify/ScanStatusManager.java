/*
 * Keeps the chip session state and records its current error status. Reportable errors also go to
 * analytics.
 */
package app.verify;

public final class ScanStatusManager {

    public final ErrorReporter errorReporter;
    public ChipSessionState holder;

    public ScanStatusManager(ErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
        // Every manager starts with a new session state; ResetAction can replace it later.
        this.holder = new ChipSessionState();
    }

    public final ApduRequest getStatus() {
        return holder.errorInfo;
    }

    public final void setStatus(StatusCode status) {
        // The cast requires an ErrorCode, and the reporter must be an AnalyticsReporter, or these
        // methods fail with ClassCastException.
        ErrorCode errorCode = (ErrorCode) status;
        ApduRequest errorInfo = new ApduRequest(errorCode);
        // The status is stored before the reportability check, so non-reportable codes are still
        // visible through getStatus.
        holder.errorInfo = errorInfo;
        if (!errorCode.isReportable()) {
            return;
        }

        ErrorReporter logger = errorReporter;
        String errorType = errorCode.name();
        ((AnalyticsReporter) logger).logTagged(errorType, "");
    }

    public final void setStatusWithError(StatusCode status, Throwable error) {
        ErrorCode errorCode = (ErrorCode) status;
        ApduRequest errorInfo = new ApduRequest(errorCode);
        // Display name and description are copied only from errors that implement Labeled; other
        // errors leave those fields unset.
        if (error instanceof Labeled) {
            Labeled source = (Labeled) error;
            errorInfo.name = source.getDisplayName();
            errorInfo.description = source.getDescription();
        }

        holder.errorInfo = errorInfo;
        // Only reportable codes are logged, with the code name as the tag and the throwable
        // attached.
        if (!errorCode.isReportable()) {
            return;
        }

        ErrorReporter logger = errorReporter;
        String errorType = errorCode.name();
        ((AnalyticsReporter) logger).logException(errorType, error);
    }
}
