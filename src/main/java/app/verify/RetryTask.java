package app.verify;

/**
 * Runs the source of a ThrottledRunner with its callback, on the scheduler it is posted to.
 */
public final class RetryTask implements VerificationStep {
    public final ChipRetryCallback callback;

    public RetryTask(ChipRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        callback.owner.subscribe(callback);
    }
}
