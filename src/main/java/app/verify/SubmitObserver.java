package app.verify;

/**
 * The outcome of the auto capture's verification request: the result is ready (the flow moves on
 * to its end), or the failure is recorded on the state and reported (event 3).
 */
public final class SubmitObserver implements ResultObserver2 {
    public final DocumentSubmitter submitter;

    public SubmitObserver(DocumentSubmitter submitter) {
        this.submitter = submitter;
    }

    @Override
    public final void onSuccess(Object result) {
        submitter.stateHolder.state.resultReady = true;
    }

    @Override
    public final void onError(Throwable error) {
        Exception exception = error instanceof Exception ? (Exception) error : new Exception(error);
        submitter.stateHolder.onStateError(ErrorMapper3.toErrorType(exception), exception);
        VerificationState state = submitter.stateHolder.state;
        if (state.documentType != null) {
            VerifyIdRequest request = new VerifyIdRequest(3, state.documentType, state.captureMode);
            ((AnalyticsReporter) submitter.reporter).logKpi(new ItemGroup("eventId", request.buildRequestKey(), request.toError(null)));
        }
    }
}
