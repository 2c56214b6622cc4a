/*
 * Verification step that sets canNext on the tracker's state and then calls advance() on the
 * presenter.
 */
package app.verify;

public final class SessionStartAction implements VerificationStep {
    public final CardReadPresenter session;

    public SessionStartAction(CardReadPresenter presenter) {
        this.session = presenter;
    }

    @Override
    public final void execute() {
        session.logger.getClass();
        CardReadPresenter presenter = session;
        presenter.model.tracker.holder.state.canNext = true;
        presenter.advance();
    }
}
