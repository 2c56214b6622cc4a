/*
 * Starts a verification run. It resets the state machine's run state and the quality detector's
 * counters, picks the state transformer from the config, and marks the run started. It then builds
 * the HTTP client from the stored API info and submits the init step on the main executor. With no
 * API info it reports NO_API_INFO and stops before any network setup.
 */
package app.verify;

public final class VerificationStarter2 {
    public final VerificationConfig config;
    public final StateMachine presenterState;
    public final RouteEntry apiInfoHolder;
    public final ChipReaderCallback workerExecutor;
    public final ChipReaderCallback mainExecutor;
    public final QualityChecker settings;
    public final ErrorReporter navigator;
    public final ChallengeFlowState network;

    public VerificationStarter2(VerificationConfig verificationConfig, StateMachine stateMachine, QualityChecker qualityChecker, ChallengeFlowState challengeFlowState, RouteEntry routeEntry, Dispatcher2 mainDispatcher, Dispatcher2 workerDispatcher, ErrorReporter eventSink) {
        this.config = verificationConfig;
        this.presenterState = stateMachine;
        this.settings = qualityChecker;
        this.network = challengeFlowState;
        this.apiInfoHolder = routeEntry;
        this.mainExecutor = mainDispatcher;
        this.workerExecutor = workerDispatcher;
        this.navigator = eventSink;
    }

    public final void startVerification() {
        StateMachine resetMachine = this.presenterState;
        resetMachine.getClass();
        resetMachine.runState = new RunState();
        // Both counters and both reached flags go back to zero, so a restarted run does not carry
        // over progress from an earlier one.
        ProgressState progressState = (ProgressState) this.settings.detector;
        progressState.primaryCount = 0;
        progressState.primaryReached = false;
        progressState.secondaryCount = 0;
        progressState.secondaryReached = false;
        StateMachine machine = this.presenterState;
        VerificationConfig verificationConfig = this.config;
        machine.getClass();
        Transformer transformer;
        // Mode ordinal 0 gives ChipStateTransition when advanced and SimpleStateTransform
        // otherwise; ordinal 1 gives StateMapper2 or BasicStateTransform. Any other mode throws
        // before the run is marked started.
        switch (verificationConfig.mode.ordinal()) {
            case 0:
                if (verificationConfig.advanced) {
                    transformer = new ChipStateTransition();
                } else {
                    transformer = new SimpleStateTransform();
                }
                break;
            case 1:
                if (verificationConfig.advanced) {
                    transformer = new StateMapper2();
                } else {
                    transformer = new BasicStateTransform();
                }
                break;
            default:
                throw new IllegalStateException("This is bug. Unexpected value: " + verificationConfig.mode);
        }
        machine.transformer = transformer;
        StateMachine startedMachine = this.presenterState;
        startedMachine.runState.started = true;
        StringPair apiInfo = this.apiInfoHolder.config;
        // The run stays marked started even though NO_API_INFO ends it here.
        if (apiInfo == null) {
            startedMachine.onStateChanged(ErrorCode2.NO_API_INFO);
            return;
        }
        ChallengeFlowState network2 = this.network;
        ChipReaderCallback executor2 = this.mainExecutor;
        ChipScreenStarter chipScreenStarter = new ChipScreenStarter(this);
        network2.getClass();
        // The client is built from the API info's two values and the config's logger, and the
        // token is the default retry policy. A JsonParseException2 submits a NETWORK_ERROR_INIT
        // failure on the worker executor.
        try {
            ClientConfig clientConfig = network2.apiClient;
            String str = apiInfo.firstValue;
            String str2 = apiInfo.secondValue;
            network2.requestFactory.getClass();
            String defaultPolicy = RetryPolicy.defaultPolicy();
            clientConfig.client = new HttpClient(str, str2, clientConfig.logger);
            clientConfig.token = defaultPolicy;
        } catch (JsonParseException2 e) {
            chipScreenStarter.host.workerExecutor.submit(new FailureAction(chipScreenStarter, e, ErrorCode2.NETWORK_ERROR_INIT));
        }
        // Submitted after the try block, so it also runs when client setup failed.
        executor2.submit(new InitVerifyStep(network2, chipScreenStarter));
    }
}
