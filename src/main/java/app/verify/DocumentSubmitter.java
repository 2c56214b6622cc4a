package app.verify;

/**
 * The auto capture's last step: once every side's upload has finished, asks the server for the
 * verification (SubmitCall, polled once a second) and marks the result ready or records the
 * failure (SubmitObserver). The work runs on the io scheduler, the outcome on the frame thread.
 */
public final class DocumentSubmitter {
    public final ServiceRequests api;
    public final SchedulerProvider workScheduler;
    public final SchedulerProvider resultScheduler;
    public final RequestStore store;
    public final VerificationStateHandler2 stateHolder;
    public final ErrorReporter reporter;

    public DocumentSubmitter(Dispatcher2 workerTasks, Dispatcher2 ioTasks, Dispatcher2 computeTasks, Dispatcher2 mainTasks,
            ServiceRequests api, CaptureSettings settings, VerificationStateHandler2 stateHolder, ItemList uploads,
            PaintController images, ErrorReporter reporter) {
        this.api = api;
        this.workScheduler = ioTasks;
        this.resultScheduler = mainTasks;
        this.store = new RequestStore(api, uploads);
        this.stateHolder = stateHolder;
        this.reporter = reporter;
    }
}
