package app.verify;

public final class ChipDependencies {
    public final Gateway gateway;
    public final LivenessFlowTracker repository;
    public final ErrorReporter session;
    public final ReadyStateSender dispatcher;

    public ChipDependencies(Gateway gateway, LivenessFlowTracker livenessFlowTracker, ErrorReporter errorReporter) {
        this.gateway = gateway;
        this.repository = livenessFlowTracker;
        this.session = errorReporter;
        // Comes from the shared provider, so it stays bound to whichever reporter first created
        // it.
        this.dispatcher = ChipDispatcherProvider.getHandler(errorReporter);
    }
}
