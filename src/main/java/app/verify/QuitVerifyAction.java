package app.verify;

/**
 * Handles the behavior when the user attempts to quit the ID chip verification flow.
 *
 * <p>Depending on the current session state, this either runs the model's result action,
 * shows the quit dialog, or resumes the card reader.
 */
public final class QuitVerifyAction implements VerificationStep {

    public final CardPresenter owner;

    public QuitVerifyAction(CardPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        ChipSessionState session = this.owner.model.document.timeoutHolder.holder;
        SubFlow currentResult;
        // The result action runs only when there is no error, a current result exists, and
        // defaultState has a match for it.
        if (session.errorInfo == null
                && (currentResult = session.getCurrentResult()) != null
                && session.defaultState.merge(currentResult) != null) {
            this.owner.model.analyzer.updateSessionCache();
        } else {
            // For an unfinished session, shows the quit dialog and returns before exitAction and
            // the guideline update.
            if (!session.finished) {
                MynaFlowFragment fragment = (MynaFlowFragment) this.owner.view;
                QuitReason reason = QuitReason.QUIT_VERIFY_CHIP;
                FragmentLauncher.showDialogOnUiThread(fragment, new QuitChipDialogAction());
                return;
            }
            CardPresenter presenter = this.owner;
            // For a finished session, resumes the reader, then falls through to the exit steps.
            presenter.cardReader.onResponse(session);
        }
        // Reached from both the result-action path and the resume path.
        this.owner.model.logger.resetStatus();
        if (session.errorInfo == null) {
            currentResult = session.getCurrentResult();
            // A result with a timeout has its pending closeListener removed, so the listener
            // cannot fire after exit.
            if (currentResult != null && currentResult.isFaceFrameOn()) {
                MynaFlowFragment fragment = (MynaFlowFragment) this.owner.view;
                fragment.mainHandler.removeCallbacks(fragment.closeListener);
            }
        }
        this.owner.showGuideline(session);
    }
}
