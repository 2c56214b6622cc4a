/*
 * Dialog callbacks for a verification flow. Both handlers only touch presenter.logger, so either
 * one throws NullPointerException when the logger is null.
 */
package app.verify;

public final class LifecycleHandler implements DialogActions {
    public final VerificationFlow presenter;

    public LifecycleHandler(VerificationFlow verificationFlow) {
        this.presenter = verificationFlow;
    }

    @Override
    public final void onPositive() {
        presenter.logger.getClass();
    }

    @Override
    public final void onNegative() {
        presenter.logger.getClass();
    }
}
