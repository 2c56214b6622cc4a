package app.verify;

/**
 * The chip settings step's collaborators, as ServiceAssembler passes them. RequestCallback reads
 * the step presenter (session), the error reporter (eventSink) and the screen arguments (info).
 */
public final class ConfigLoader {
    public final ScreenArguments info;
    public final ErrorReporter eventSink;
    public final SessionHolder2 store;
    public final Settings2 settings;
    public final StepPresenter session;
    public final ServiceRequests requests;
    public final SchedulerProvider network;
    public final SchedulerProvider compute;

    public ConfigLoader(ScreenArguments info, ErrorReporter eventSink, SessionHolder2 store, Settings2 settings, StepPresenter session, ServiceRequests requests, SchedulerProvider network, SchedulerProvider compute) {
        this.info = info;
        this.eventSink = eventSink;
        this.store = store;
        this.settings = settings;
        this.session = session;
        this.requests = requests;
        this.network = network;
        this.compute = compute;
    }
}
