package app.verify;

public final class ViewFinishCallback implements VerificationStep {
    public final CardReadPresenter presenter;

    public ViewFinishCallback(final CardReadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        final CardReadPresenter presenter = this.presenter;
        presenter.model.settings.stateHolder.state.confirmed = true;

        presenter.scheduleUpdate();
    }
}
