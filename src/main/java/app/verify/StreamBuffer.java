package app.verify;

/**
 * The RFID flow step's collaborators, as ServiceAssembler passes them. CompareResultCallback
 * reports through the step presenter (tracker) and keeps the comparison details in sessionStore.
 */
public final class StreamBuffer {
    public final SessionHolder2 store;
    public final SchedulerProvider network;
    public final SchedulerProvider compute;
    public final ServiceRequests client;
    public final ChipSessionStore sessionStore;
    public final StepPresenter tracker;

    public StreamBuffer(SessionHolder2 store, SchedulerProvider network, SchedulerProvider compute, ServiceRequests client, ChipSessionStore sessionStore, StepPresenter tracker) {
        this.store = store;
        this.network = network;
        this.compute = compute;
        this.client = client;
        this.sessionStore = sessionStore;
        this.tracker = tracker;
    }
}
