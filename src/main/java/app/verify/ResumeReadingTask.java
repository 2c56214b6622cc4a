package app.verify;

/**
 * A second after the card data were kept (ChipVerificationFragment.resumeReading): the read is
 * confirmed, which lets the flow leave the reading step for sending, and the state is updated.
 * (The card itself arriving is ViewFinishCallback.)
 */
public final class ResumeReadingTask implements VerificationStep {
    public final CardReadPresenter presenter;

    public ResumeReadingTask(CardReadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void execute() {
        this.presenter.model.camera.presenter.state.confirmed = true;
        this.presenter.scheduleUpdate();
    }
}
