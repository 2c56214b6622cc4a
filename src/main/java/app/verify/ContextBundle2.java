/*
 * Holds the collaborators of one verification flow, and five setters put reader-related presenters
 * and listeners into the backend session holder after construction. The fields are final, but the
 * setters change the object backend points to, so every holder of that same SessionHolder2 sees
 * each change.
 */
package app.verify;

/**
 * Bundles twenty collaborators passed in at construction, and every field is final. The types are
 * the components ServiceAssembler passes in each position (its only caller).
 */
public final class ContextBundle2 {
    /**
     * The only field the setters touch, and they change its own slots rather than replacing it.
     */
    public final SessionHolder2 backend;
    public final ChipDependencies2 timer;
    public final SessionPair3 sessionPair;
    public final PresenterHolder camera;
    public final Resetter audio;
    public final ChipHostHolder resources;
    public final SessionPair2 display;
    public final SessionHolder logger;
    public final StatusNotifier scheduler;
    public final SessionResetter cache;
    public final CredentialStore credentialStore;
    public final ChipErrorMapper textures;
    public final ResultPopulator renderer;
    public final ConfigLoader configLoader;
    public final StateChecker resourceIndex;
    public final StreamBuffer streams;
    public final ChipResponseHolder captureFlow;
    public final VerificationFlow layout;
    public final SuccessNotifier events;
    public final AnalyticsSink analytics;

    public ContextBundle2(SessionHolder2 backend, ChipDependencies2 timer, SessionPair3 sessionPair, PresenterHolder camera, Resetter audio, ChipHostHolder resources, SessionPair2 display, SessionHolder logger, StatusNotifier scheduler, SessionResetter cache, CredentialStore credentialStore, ChipErrorMapper textures, ResultPopulator renderer, ConfigLoader configLoader, StateChecker resourceIndex, StreamBuffer streams, ChipResponseHolder captureFlow, VerificationFlow layout, SuccessNotifier events, AnalyticsSink analytics) {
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
     * Writes into backend.options; anything else holding the same backend object sees the new
     * value.
     */
    public final void setCameraMode(DialogActions nfc) {
        this.backend.options = nfc;
    }

    /**
     * Writes the presenter into backend.tertiaryImage.
     */
    public final void setSessionMode(CardReadPresenter chipParser) {
        this.backend.tertiaryImage = chipParser;
    }

    /**
     * Writes the listener into backend.config.
     */
    public final void setAudioMode(ChipFlowListener chipListener) {
        this.backend.config = chipListener;
    }

    /**
     * Writes into backend.primaryImage; this setter and the ones just above and below all take a
     * CardReadPresenter, so the compiler cannot catch a presenter passed to the wrong one of the
     * three slots.
     */
    public final void setBackendMode(CardReadPresenter nfcLifecycle) {
        this.backend.primaryImage = nfcLifecycle;
    }

    /**
     * Writes the presenter into backend.secondaryImage.
     */
    public final void setTimerMode(CardReadPresenter nfcSpeaker) {
        this.backend.secondaryImage = nfcSpeaker;
    }
}
