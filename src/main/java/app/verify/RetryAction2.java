/*
 * Decides whether a failed wrapped call runs again: below the retry limit it counts an attempt,
 * notifies the optional config listener and reruns through the context; at the limit the error
 * goes to the next callback.
 */
package app.verify;

public final class RetryAction2 implements VerificationStep {
    public final CallbackWrapper wrapper;
    public final Throwable error;

    public RetryAction2(CallbackWrapper callbackWrapper, Throwable th) {
        this.wrapper = callbackWrapper;
        this.error = th;
    }

    @Override
    public final void execute() {
        // Example: limit 3 with attempts from 0 gives three reruns; the fourth failure is
        // forwarded.
        if (this.wrapper.attempts < this.wrapper.retryLimit) {
            CallbackWrapper callbackWrapper = this.wrapper;
            callbackWrapper.attempts = callbackWrapper.attempts + 1;
            if (this.wrapper.config != null) {
                this.wrapper.config.onError(error);
            }
            this.wrapper.context.run(this.wrapper);
            return;
        }
        this.wrapper.next.onError(error);
    }
}
