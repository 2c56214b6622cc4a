package app.verify;

/**
 * One asynchronous request: its work (an OnPayloadListener, which reports one result or error to
 * the sink it is given) runs on the subscribeOn scheduler, and the result reaches the observer on
 * the observeOn scheduler.
 */
public final class RequestObservable {
    public final OnPayloadListener source;
    public ChipReaderCallback workScheduler;
    public ChipReaderCallback resultScheduler;

    public RequestObservable(OnPayloadListener source) {
        this.source = source;
    }

    public final RequestObservable subscribeOn(ChipReaderCallback scheduler) {
        this.workScheduler = scheduler;
        return this;
    }

    public final RequestObservable observeOn(ChipReaderCallback scheduler) {
        this.resultScheduler = scheduler;
        return this;
    }

    public final void subscribe(ResultObserver2 observer) {
        ChipReaderCallback results = this.resultScheduler;
        ResultObserver2 delivery = new ResultObserver2() {
            @Override
            public void onSuccess(Object result) {
                results.post(() -> observer.onSuccess(result));
            }

            @Override
            public void onError(Throwable error) {
                results.post(() -> observer.onError(error));
            }
        };
        workScheduler.post(() -> source.onPayload(new CallbackForwarder(delivery)));
    }
}
