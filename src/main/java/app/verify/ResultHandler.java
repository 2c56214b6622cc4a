package app.verify;

public final class ResultHandler implements ResultObserver2 {
    public final FlowOwner owner;
    public final FieldHandle state;

    public ResultHandler(FlowOwner flowOwner, DocumentField documentField) {
        owner = flowOwner;
        state = documentField;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a ResultPair2. Its second value is mapped to an error code and its
        // first is the data.
        ResultPair2 resultPair = (ResultPair2) result;
        ErrorCode errorType = ErrorCodeMapper3.toErrorCode(resultPair.second);
        // A null error code means success, which stores the data and sets status 3. Any error code
        // sets status 4.
        if (errorType == null) {
            owner.flow.model.resultData = resultPair.first;
            ((DocumentField) state).status = 3;
            return;
        }
        owner.flow.setStatus(errorType);
        ((DocumentField) state).status = 4;
    }

    @Override
    public final void onError(Throwable throwable) {
        Throwable th = throwable;
        // Failures must be Exceptions, or the cast throws.
        ErrorCode errorType = ErrorMapper2.toErrorType((Exception) th);
        owner.flow.setStatusWithError(errorType, th);
        FlowOwner.applyError(owner, errorType);
        ((DocumentField) state).status = 4;
    }
}
