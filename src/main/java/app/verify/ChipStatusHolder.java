package app.verify;

/**
 * Uploads the chip capture's image (the captured output) as the back-lens photo in phase 12;
 * ChipStatusCallback records the outcome in the flow's sendStatus.
 */
public final class ChipStatusHolder {
    public final StepPresenter presenter;
    public final PaintController captureStore;
    public final SchedulerProvider context;
    public final SchedulerProvider options;
    public final ServiceRequests client;

    public ChipStatusHolder(StepPresenter presenter, PaintController captureStore, SchedulerProvider context,
            SchedulerProvider options, ServiceRequests client) {
        this.presenter = presenter;
        this.captureStore = captureStore;
        this.context = context;
        this.options = options;
        this.client = client;
    }
}
