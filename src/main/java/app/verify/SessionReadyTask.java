package app.verify;

/**
 * Posted once the function arguments are validated, and again after an error is cleared: the view
 * learns whether the device can read the card (NFC present and on) and the state update shows the
 * current step.
 */
public final class SessionReadyTask implements VerificationStep {
    public final CardReadPresenter presenter;

    public SessionReadyTask(CardReadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void execute() {
        this.presenter.pendingView.checkReader();
        this.presenter.scheduleUpdate();
    }
}
