/*
 * Runnable that passes a ChipResult to the fragment's presenter by posting a MynaResultDispatch on
 * the presenter's task runner, so the dispatch runs there and not on the calling thread.
 */
package app.verify;

public final class ScreenRefreshTask implements Runnable {

    public final MynaFlowFragment host;
    public final ChipResult request;

    public ScreenRefreshTask(MynaFlowFragment mynaFlowFragment, ChipResult pendingStep) {
        this.host = mynaFlowFragment;
        this.request = pendingStep;
    }

    @Override
    public final void run() {
        CardPresenter mynaFlowPresenter = this.host.presenter;
        ChipResult statusRequest = this.request;
        SchedulerProvider dispatcher = mynaFlowPresenter.taskRunner;
        ((WorkerThread) dispatcher).post(new MynaResultDispatch(mynaFlowPresenter, statusRequest));
    }
}
