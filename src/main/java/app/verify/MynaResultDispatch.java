package app.verify;

/**
 * What the portal app signed (MynaFlowFragment's chip result): kept for the server, and the session
 * marks the read done so the flow goes on from the first processing step. The Myna counterpart of
 * ResultDispatch; ScreenRefreshTask named it CancelAction, a class of another shape.
 */
public final class MynaResultDispatch implements VerificationStep {
    public final CardPresenter presenter;
    public final ChipResult result;

    public MynaResultDispatch(CardPresenter presenter, ChipResult result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public final void execute() {
        this.presenter.model.capture.settings.model = ResultPayload.of(this.result);
        this.presenter.model.document.timeoutHolder.holder.paused = true;
    }
}
