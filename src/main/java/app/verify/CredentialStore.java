package app.verify;

/**
 * The PIN error step's collaborators, as ServiceAssembler passes them. ResultCallbackHandler reports
 * through the step presenter (reporter) and reaches the card presenter through holder.
 */
public final class CredentialStore {
    public final SessionHolder2 holder;
    public final StepPresenter reporter;
    public final ConfigHolder config;
    public final ServiceRequests requests;
    public final SchedulerProvider network;
    public final SchedulerProvider compute;

    public CredentialStore(SessionHolder2 holder, StepPresenter reporter, ConfigHolder config, ServiceRequests requests, SchedulerProvider network, SchedulerProvider compute) {
        this.holder = holder;
        this.reporter = reporter;
        this.config = config;
        this.requests = requests;
        this.network = network;
        this.compute = compute;
    }
}
