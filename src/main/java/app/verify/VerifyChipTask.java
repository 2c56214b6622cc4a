package app.verify;

public final class VerifyChipTask implements VerificationStep {
    public final ChipFlowPresenter fragment;

    public VerifyChipTask(ChipFlowPresenter fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        ChipSessionState state = this.fragment.hub.sessionStore.holder.state;
        boolean shouldTerminate = false;

        // Terminates when an error is recorded or the current result is missing or not found in
        // the default state.
        if (state.errorInfo != null) {
            shouldTerminate = true;
        } else {
            SubFlow result = state.getCurrentResult();
            if (result == null || state.defaultState.find(result) == null) {
                shouldTerminate = true;
            }
        }

        if (shouldTerminate) {
            // An unfinished session quits the view and returns early, skipping cleanup and
            // progress reporting.
            if (!state.finished) {
                ChipFlowView view = this.fragment.view;
                QuitReason reason = QuitReason.QUIT_VERIFY_CHIP;
                view.quit();
                return;
            }
            this.fragment.navigator.navigate(state);
        } else {
            this.fragment.hub.completionStep.execute();
        }

        this.fragment.hub.cleanupStep.execute();

        if (state.errorInfo == null) {
            SubFlow result = state.getCurrentResult();
            // onFinalStep fires only without an error and when the current result is the last.
            if (result != null && result.isLast()) {
                this.fragment.view.onFinalStep();
            }
        }

        this.fragment.reportReadProgress(state);
    }
}
