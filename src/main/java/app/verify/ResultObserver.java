/*
 * Re-posts success and error callbacks as tasks onto a given executor instead of handling them
 * inline. It keeps the delegate, target, type, a mutable error count starting at 0, and an error
 * handler for those tasks.
 */
package app.verify;

public final class ResultObserver implements ResultObserver2 {
    public final RequestFactoryBase target;

    public final ResultObserver2 delegate;
    public final ChipReaderCallback executor;
    public int errorCount;
    public final int type;
    public final Observer2 errorHandler;
	public ResultObserver(RequestFactoryBase target, ResultObserver2 delegate, ChipReaderCallback executorService, int type, Observer2 errorHandler) {
		super();
        errorCount = 0;
        this.target = target;
        this.delegate = delegate;
        executor = executorService;
        this.type = type;
        this.errorHandler = errorHandler;
	}
	@Override
	public final void onError(Throwable th) {
        // Each callback only posts a task carrying this observer and the value, so the work runs
        // when and where the executor runs it.
        executor.post(new ThrowableAction(this, th));
	}
	@Override
	public final void onSuccess(Object obj) {
        executor.post(new ResultObserverSuccessTask(this, obj));
	}

}
