/*
 * Checks the chip session after a step. On an error, it either quits or passes the finished state
 * to the navigator; otherwise it updates the session cache. It then resets the cleanup step,
 * signals when the last result is reached and reports progress.
 */
package app.verify;

public final class VerifyChipTask implements VerificationStep {
    public final ChipFlowPresenter fragment;

    public VerifyChipTask(ChipFlowPresenter fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        ChipSessionState state = this.fragment.hub.sessionHolder.holder.holder;
        boolean shouldTerminate = false;

        if (state.errorInfo != null) {
            shouldTerminate = true;
        } else {
            SubFlow result = state.getCurrentResult();
            // merge is attempted only when there is no error info and a current result exists; a
            // null from merge counts as failure.
            if (result == null || state.defaultState.merge(result) == null) {
                shouldTerminate = true;
            }
        }

        if (shouldTerminate) {
            // An unfinished session quits through the view and returns at once, skipping the reset
            // and the progress report below.
            if (!state.finished) {
                ChipScanView view = this.fragment.view;
                QuitReason reason = QuitReason.QUIT_VERIFY_CHIP;
                view.onQuit();
                return;
            }
            this.fragment.navigator.onResponse(state);
        } else {
            this.fragment.hub.completionStep.updateSessionCache();
        }

        this.fragment.hub.cleanupStep.resetStatus();

        if (state.errorInfo == null) {
            SubFlow result = state.getCurrentResult();
            if (result != null && result.isLast()) {
                this.fragment.view.onReadingStarted();
            }
        }

        this.fragment.reportReadProgress(state);
    }
}
