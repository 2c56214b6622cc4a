package app.verify;

/**
 * Starts the card reader again (CardReadPresenter.checkReadRetry, at the step where the card is
 * held): the view prepares and starts the card library's reader.
 */
public final class ReadStartTask implements VerificationStep {
    public final CardReadPresenter presenter;

    public ReadStartTask(CardReadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void execute() {
        this.presenter.pendingView.connectReader();
    }
}
