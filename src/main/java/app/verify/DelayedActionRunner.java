/*
 * Verification step that calls onSuccess on the presenter's next callback when executed. Whatever
 * runs the step decides when that happens.
 */
package app.verify;

public final class DelayedActionRunner implements VerificationStep {
    public final CallbackWrapper presenter;

    public DelayedActionRunner(final CallbackWrapper presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void execute() {
        presenter.next.onSuccess();
    }
}
