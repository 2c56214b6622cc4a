/*
 * Reports success through the owner's delegate when executed, and does nothing if no delegate is
 * set at that moment.
 */
package app.verify;

public final class CancelAction implements VerificationStep {
    public final ChipRetryCallback owner;

    public CancelAction(ChipRetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        CompletionCallback2 completionCallback = this.owner.delegate;
        if (completionCallback != null) {
            completionCallback.onSuccess();
        }
    }
}
