/*
 * Records an error code and an integer as the scan holder's current ApduRequest error. When the
 * code is reportable, it also logs the code's name as a tagged analytics event with empty text.
 */
package app.verify;

public final class StatusReporter {
    public final ScanStatusManager context;

    public StatusReporter(ScanStatusManager context) {
        this.context = context;
    }

    public final void reportStatus(ErrorCode errorCode, int i) {
        ScanStatusManager context = this.context;
        context.holder.errorInfo = new ApduRequest(errorCode, i);
        if (errorCode.isReportable()) {
            ((AnalyticsReporter) context.errorReporter).logTagged(errorCode.name(), "");
        }
    }
}
