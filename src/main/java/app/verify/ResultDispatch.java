package app.verify;

/**
 * A card read that succeeded: its payload is kept for the server and the session marks the read
 * done, so the flow goes on from the reading step.
 */
public final class ResultDispatch implements VerificationStep {
    public final ChipFlowPresenter presenter;
    public final ResultPayload payload;

    public ResultDispatch(ChipFlowPresenter presenter, ResultPayload payload) {
        this.presenter = presenter;
        this.payload = payload;
    }

    @Override
    public final void execute() {
        this.presenter.hub.binding.settings.model = this.payload;
        this.presenter.hub.sessionHolder.holder.holder.paused = true;
        new RefreshFlowTask(this.presenter).execute();
    }
}
