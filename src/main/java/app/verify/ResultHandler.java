/*
 * Handles a chip API result. On success, the value is split into data and an error code, and the
 * document field's state becomes 3 when the call succeeded and 4 when it failed or threw. Failures
 * go to the status manager, and thrown errors are also logged by error name.
 */
package app.verify;

public final class ResultHandler implements ResultObserver2 {
    public final ChipApiRunner owner;
    public final DocumentField state;

    public ResultHandler(ChipApiRunner flowOwner, DocumentField documentField) {
        owner = flowOwner;
        state = documentField;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a ResultPair2: first holds the response data, and second holds the
        // code that is mapped to an ErrorCode, where null means no error.
        ResultPair2 resultPair = (ResultPair2) result;
        ErrorCode errorType = ErrorCodeMapper3.toErrorCode(resultPair.second);
        if (errorType == null) {
            owner.statusManager.holder.pendingAction = ResponseData.of(resultPair.first);
            ((DocumentField) state).state = 3;
            return;
        }
        owner.statusManager.setStatus(errorType);
        ((DocumentField) state).state = 4;
    }

    @Override
    public final void onError(Throwable throwable) {
        Throwable th = throwable;
        // th must be an Exception, because a plain Throwable such as an Error makes this cast
        // throw.
        ErrorCode errorType = ErrorMapper2.toErrorType((Exception) th);
        owner.statusManager.setStatusWithError(errorType, th);
        ((AnalyticsReporter) owner.errorReporter).logTagged(errorType.name(), "");
        ((DocumentField) state).state = 4;
    }
}
