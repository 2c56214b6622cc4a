package app.verify;

/**
 * The server's check of the card's signature: a valid certificate confirms the session, an
 * expired one ends it with IC_EXPIRED_DATE, and a failure is recorded; the presenter then goes on
 * (onFirstAction) or shows the error (onSecondAction).
 */
public final class RetryListener implements ResultObserver2 {
    public final RetryRequest request;

    public RetryListener(RetryRequest request) {
        this.request = request;
    }

    @Override
    public final void onSuccess(Object result) {
        JpkiStatus status = ((ResultPair) result).result;
        if (status != null && status.verificationStatus == 1) {
            this.request.policy.holder.confirmed = true;
            RetryRequest.resolveHandler(this.request).onFirstAction();
            return;
        }
        this.request.policy.setStatus(ErrorCode.IC_EXPIRED_DATE);
        RetryRequest.resolveHandler(this.request).onSecondAction();
    }

    @Override
    public final void onError(Throwable error) {
        this.request.policy.setStatusWithError(ErrorMapper2.toErrorType((Exception) error), error);
        RetryRequest.resolveHandler(this.request).onSecondAction();
    }
}
