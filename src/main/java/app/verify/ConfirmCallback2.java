package app.verify;

/**
 * A card was put to the phone: the session notes it (ready), so the step that asks for the card
 * goes on to the read.
 */
public final class ConfirmCallback2 implements VerificationStep {
    public final ChipFlowPresenter presenter;

    public ConfirmCallback2(ChipFlowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void execute() {
        this.presenter.hub.sessionHolder.holder.holder.ready = true;
        new RefreshFlowTask(this.presenter).execute();
    }
}
