package app.verify;

/**
 * Posts the pending step to the presenter's dispatcher as a CancelAction and does nothing else.
 */
public final class ScreenRefreshTask implements Runnable {

    public final MynaFlowFragment host;
    public final PendingStep request;

    public ScreenRefreshTask(MynaFlowFragment mynaFlowFragment, PendingStep pendingStep) {
        this.host = mynaFlowFragment;
        this.request = pendingStep;
    }

    @Override
    public final void run() {
        CardPresenter mynaFlowPresenter = this.host.presenter;
        PendingStep statusRequest = this.request;
        Dispatcher dispatcher = mynaFlowPresenter.dispatcher;
        ((WorkerThread) dispatcher).post(new CancelAction(mynaFlowPresenter, statusRequest));
    }
}
