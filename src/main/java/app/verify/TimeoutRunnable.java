package app.verify;

/**
 * Timeout check for the card scan.
 */
public final class TimeoutRunnable implements Runnable {
    public final TermsOfUseContentView2 view;

    public TimeoutRunnable(TermsOfUseContentView2 owner) {
        view = owner;
    }

    @Override
    public final void run() {
        PermissionRequestObserver flowHolder = view.flowHolder;
        ScanLifecycleHolder lifecycle = flowHolder.lifecycle;
        // Acts only when no card has been read. The first timeout reports TIMEOUT_FIRST and later
        // ones TIMEOUT_SECOND_OR_LATER, then the flow restarts.
        if (lifecycle.scanner.session.reader.card == null) {
            ErrorHandler handler = lifecycle.errors.handler;
            handler.report(++handler.counter.timeoutCount == 1 ? ChipScanResultStatus.TIMEOUT_FIRST : ChipScanResultStatus.TIMEOUT_SECOND_OR_LATER);
            flowHolder.restart();
        }
    }
}
