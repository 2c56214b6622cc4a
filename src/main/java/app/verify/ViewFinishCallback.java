/*
 * Marks the session state as consumed, then asks the presenter to schedule an update, so the
 * update sees the flag already set.
 */
package app.verify;

public final class ViewFinishCallback implements VerificationStep {
    public final CardReadPresenter presenter;

    public ViewFinishCallback(final CardReadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        final CardReadPresenter presenter = this.presenter;
        presenter.model.display.sessionHolder.state.consumed = true;

        presenter.scheduleUpdate();
    }
}
