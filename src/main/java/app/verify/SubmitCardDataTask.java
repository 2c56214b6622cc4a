package app.verify;

/**
 * Keeps the data read from the card for sending (Settings2.cardData, which VerificationFlow and
 * the send step read), marks the read a success on the flow state (ready), then queues the state
 * update.
 */
public final class SubmitCardDataTask implements VerificationStep {
    public final CardReadPresenter presenter;
    public final CardData cardData;

    public SubmitCardDataTask(CardReadPresenter presenter, CardData cardData) {
        this.presenter = presenter;
        this.cardData = cardData;
    }

    @Override
    public final void execute() {
        this.presenter.model.captureFlow.callback.cardData = this.cardData;
        FlowState state = this.presenter.model.camera.presenter.state;
        state.ready = true;
        this.presenter.scheduleUpdate();
    }
}
