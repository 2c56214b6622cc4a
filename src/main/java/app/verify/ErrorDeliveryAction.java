/*
 * Verification step that, when executed, hands the throwable captured at construction to the
 * handler delegate's onError.
 */
package app.verify;

public final class ErrorDeliveryAction implements VerificationStep {
    public final ChipRetryCallback handler;
    public final Throwable error;

    public ErrorDeliveryAction(ChipRetryCallback handler, Throwable e) {
        this.handler = handler;
        error = e;
    }

    @Override
    public final void execute() {
        handler.delegate.onError(error);
    }
}
