package app.verify;

/**
 * Bundles twenty collaborators passed in at construction, and every field is final.
 */
public final class ContextBundle2 {
    public final BackendClient backend;
    public final TimerService timer;
    public final SessionPair3 sessionPair;
    public final CameraSettings camera;
    public final AudioSettings audio;
    public final ResourceStore resources;
    public final DisplayConfig display;
    public final Logger2 logger;
    public final SchedulerService scheduler;
    public final CacheStore cache;
    public final CredentialStore credentialStore;
    public final TextureLoader textures;
    public final ImageRenderer renderer;
    public final ConfigLoader configLoader;
    public final ResourceIndex resourceIndex;
    public final StreamBuffer streams;
    public final CaptureFlow captureFlow;
    public final LayoutProvider layout;
    public final EventDispatcher events;
    public final AnalyticsSink analytics;

    /**
     * Arguments are stored in the order given, with no null checks.
     */
    public ContextBundle2(BackendClient backend, TimerService timer, SessionPair3 sessionPair, CameraSettings camera, AudioSettings audio, ResourceStore resources, DisplayConfig display, Logger2 logger, SchedulerService scheduler, CacheStore cache, CredentialStore credentialStore, TextureLoader textures, ImageRenderer renderer, ConfigLoader configLoader, ResourceIndex resourceIndex, StreamBuffer streams, CaptureFlow captureFlow, LayoutProvider layout, EventDispatcher events, AnalyticsSink analytics) {
        this.backend = backend;
        this.timer = timer;
        this.sessionPair = sessionPair;
        this.camera = camera;
        this.audio = audio;
        this.resources = resources;
        this.display = display;
        this.logger = logger;
        this.scheduler = scheduler;
        this.cache = cache;
        this.credentialStore = credentialStore;
        this.textures = textures;
        this.renderer = renderer;
        this.configLoader = configLoader;
        this.resourceIndex = resourceIndex;
        this.streams = streams;
        this.captureFlow = captureFlow;
        this.layout = layout;
        this.events = events;
        this.analytics = analytics;
    }

    /**
     * Stores the card response on the backend client, not on this bundle. Every holder of that
     * client sees the change.
     */
    public final void setCameraMode(CardResponse nfc) {
        this.backend.cardResponse = nfc;
    }

    /**
     * Sets the backend's parser presenter.
     */
    public final void setSessionMode(CardReadPresenter chipParser) {
        this.backend.parserPresenter = chipParser;
    }

    /**
     * Sets the backend's chip listener.
     */
    public final void setAudioMode(ChipFlowListener chipListener) {
        this.backend.chipListener = chipListener;
    }

    /**
     * The three presenter setters share the CardReadPresenter type, so passing the wrong presenter
     * still compiles. This one sets the lifecycle presenter.
     */
    public final void setBackendMode(CardReadPresenter nfcLifecycle) {
        this.backend.lifecyclePresenter = nfcLifecycle;
    }

    /**
     * Sets the backend's speaker presenter.
     */
    public final void setTimerMode(CardReadPresenter nfcSpeaker) {
        this.backend.speakerPresenter = nfcSpeaker;
    }
}
