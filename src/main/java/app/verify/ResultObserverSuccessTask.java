package app.verify;

/**
 * ResultObserver's success task: run on its executor, it hands the result to the downstream
 * observer.
 */
public final class ResultObserverSuccessTask implements VerificationStep {
    public final ResultObserver observer;
    public final Object result;

    public ResultObserverSuccessTask(ResultObserver observer, Object result) {
        this.observer = observer;
        this.result = result;
    }

    @Override
    public final void execute() {
        observer.delegate.onSuccess(result);
    }
}
