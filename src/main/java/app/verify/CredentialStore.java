package app.verify;

/**
 * The PIN error step's collaborators, as ServiceAssembler passes them.
 */
public final class CredentialStore {
    public final SessionHolder2 store;
    public final StepPresenter session;
    public final ConfigHolder config;
    public final ServiceRequests requests;
    public final SchedulerProvider network;
    public final SchedulerProvider compute;

    public CredentialStore(SessionHolder2 store, StepPresenter session, ConfigHolder config, ServiceRequests requests, SchedulerProvider network, SchedulerProvider compute) {
        this.store = store;
        this.session = session;
        this.config = config;
        this.requests = requests;
        this.network = network;
        this.compute = compute;
    }
}
