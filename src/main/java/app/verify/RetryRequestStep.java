/*
 * A verification step that hands the RetryRequest given at construction to
 * RetryRequest.runWithRetry.
 */
package app.verify;

public final class RetryRequestStep implements VerificationStep {
    public final RetryRequest owner;

    public RetryRequestStep(RetryRequest retryRequest) {
        this.owner = retryRequest;
    }

    @Override
    public final void execute() {
        RetryRequest.runWithRetry(this.owner);
    }
}
