/*
 * Holds the chip-session collaborators passed to its constructor and lets callers plug listeners
 * into the shared ServiceHolder. Each setter writes one listener field of that holder. A later
 * call replaces the earlier listener, and any code reading the holder sees the change.
 */
package app.verify;

public final class StateHolder2 {
    /**
     * Shared ServiceHolder that all five setters write into; the other fields are just stored by
     * the constructor.
     */
    public final ServiceHolder state;
    public final FlowListener profile;
    public final SubFlowProcessor listener;
    public final ChipDocumentHolder document;
    public final SessionResetAction phase;
    public final SessionCacheUpdater analyzer;
    public final SessionBinding capture;
    public final StatusReporter network;
    public final ConfigHolder4 camera;
    public final ApiInfoLoader liveness;
    public final ChipErrorReporter quality;
    public final ResultPublisher validator;
    public final ApiCallStarter cache;
    public final StatusResetHelper logger;
    public final RetryRequest scheduler;
    public final VerificationStarter timer;
    public final StateHolder5 preferences;

    /**
     * profile arrives as ScanSessionDeps and is stored as a FlowListener, so ScanSessionDeps must
     * be assignable to FlowListener. None of the arguments is checked for null.
     */
    public StateHolder2(
            ServiceHolder state,
            ScanSessionDeps profile,
            SubFlowProcessor listener,
            ChipDocumentHolder document,
            SessionResetAction phase,
            SessionCacheUpdater analyzer,
            SessionBinding capture,
            StatusReporter network,
            ConfigHolder4 camera,
            ApiInfoLoader liveness,
            ChipErrorReporter quality,
            ResultPublisher validator,
            ApiCallStarter cache,
            StatusResetHelper logger,
            RetryRequest scheduler,
            VerificationStarter timer,
            StateHolder5 preferences) {

        this.state = state;
        this.profile = profile;
        this.listener = listener;
        this.document = document;
        this.phase = phase;
        this.analyzer = analyzer;
        this.capture = capture;
        this.network = network;
        this.camera = camera;
        this.liveness = liveness;
        this.quality = quality;
        this.validator = validator;
        this.cache = cache;
        this.logger = logger;
        this.scheduler = scheduler;
        this.timer = timer;
        this.preferences = preferences;
    }

    /**
     * Setter names do not match the fields they fill: setProfile writes scanService, setConsent
     * writes cacheService, setListener writes uploadService, setDocument writes logService, and
     * setPhase writes captureService.
     */
    public final void setProfile(ResultListener3 listener) {
        this.state.scanService = listener;
    }

    public final void setConsent(ActionListener listener) {
        this.state.cacheService = listener;
    }

    public final void setListener(CompletionCallback listener) {
        this.state.uploadService = listener;
    }

    public final void setDocument(VisibilityListener2 listener) {
        this.state.logService = listener;
    }

    public final void setPhase(FeedbackListener listener) {
        this.state.captureService = listener;
    }
}
