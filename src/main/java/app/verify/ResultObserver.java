package app.verify;

public final class ResultObserver implements Observer{
    public final ChipIntValueSetter target;

    public final Observer delegate;
    public final ChipReaderCallback executor;
    public int errorCount;
    public final int type;
    public final Observer2 errorHandler;
	public ResultObserver(ChipIntValueSetter target, Observer delegate, ChipReaderCallback executorService, int type, Observer2 errorHandler) {
		super();
        // errorCount starts at zero for each observer.
        errorCount = 0;
        this.target = target;
        this.delegate = delegate;
        executor = executorService;
        this.type = type;
        this.errorHandler = errorHandler;
	}
	/**
	 * Both callbacks only queue a task on the executor and return; the handling happens there, not
	 * on the calling thread.
	 */
	@Override
	public final void onError(Throwable th) {
        executor.execute(new ResultObserverErrorTask(this, th));
	}
	@Override
	public final void onSuccess(Object obj) {
        executor.execute(new ResultObserverSuccessTask(this, obj));
	}

}
