/*
 * Bundles the twenty collaborators that one chip identification flow uses, all fixed at
 * construction. The register methods then plug listeners into the shared ServiceHolder. Each
 * register method writes one slot of that holder. A second call to the same method replaces the
 * earlier listener rather than adding to it, and any code holding the same ServiceHolder instance
 * sees the change.
 */
package app.verify;

/**
 * The use cases of one chip identification flow, as ComponentFactory assembles them for
 * ChipFlowPresenter: the presenter registers itself as their listener, reads the session through
 * sessionHolder and records errors through tracker.
 */
public final class EventHub {
    /**
     * This is the only state that changes after construction: the reference stays final, but the
     * register methods overwrite its slots in place.
     */
    public final ServiceHolder listeners;
    public final ScanSessionDeps scanRunner;
    public final SubFlowProcessor stepper;
    public final ChipDocumentHolder documentHolder;
    public final ChipStepAction resetAction;
    public final SessionCacheUpdater completionStep;
    public final SessionBinding binding;
    public final Dependencies dependencies;
    public final StatusReporter tracker;
    public final ConfigHolder4 configHolder;
    public final ApiInfoLoader apiInfoLoader;
    public final VerificationStep listener;
    public final Action2 resultPublisher;
    public final ApiCallStarter apiCallStarter;
    public final StatusResetHelper cleanupStep;
    public final RetryRequest retryRequest;
    public final SettingsWrapper flowHolder;
    public final VerificationStarter verificationStarter;
    public final ChipPresenterDeps presenterDeps;
    public final StateHolder5 sessionHolder;

    public EventHub(ServiceHolder listeners, ScanSessionDeps scanRunner, SubFlowProcessor stepper,
                    ChipDocumentHolder documentHolder, ChipStepAction resetAction, SessionCacheUpdater completionStep,
                    SessionBinding binding, Dependencies dependencies, StatusReporter tracker, ConfigHolder4 configHolder,
                    ApiInfoLoader apiInfoLoader, VerificationStep listener, Action2 resultPublisher,
                    ApiCallStarter apiCallStarter, StatusResetHelper cleanupStep, RetryRequest retryRequest,
                    SettingsWrapper flowHolder, VerificationStarter verificationStarter, ChipPresenterDeps presenterDeps,
                    StateHolder5 sessionHolder) {
        this.listeners = listeners;
        this.scanRunner = scanRunner;
        this.stepper = stepper;
        this.documentHolder = documentHolder;
        this.resetAction = resetAction;
        this.completionStep = completionStep;
        this.binding = binding;
        this.dependencies = dependencies;
        this.tracker = tracker;
        this.configHolder = configHolder;
        this.apiInfoLoader = apiInfoLoader;
        // Each register method's parameter is also named listener and hides this field, so those
        // methods never touch it.
        this.listener = listener;
        this.resultPublisher = resultPublisher;
        this.apiCallStarter = apiCallStarter;
        this.cleanupStep = cleanupStep;
        this.retryRequest = retryRequest;
        this.flowHolder = flowHolder;
        this.verificationStarter = verificationStarter;
        this.presenterDeps = presenterDeps;
        this.sessionHolder = sessionHolder;
    }

    /**
     * The feedback listener is stored in the captureService slot, so whatever reads captureService
     * gets this object.
     */
    public void registerFeedbackListener(FeedbackListener listener) {
        this.listeners.captureService = listener;
    }

    /**
     * The slot names do not follow the listener types: result listeners go to scanService,
     * completion callbacks to uploadService, visibility listeners to logService and action
     * listeners to cacheService.
     */
    public void registerResultListener(ResultListener3 listener) {
        this.listeners.scanService = listener;
    }

    public void registerCompletionCallback(CompletionCallback listener) {
        this.listeners.uploadService = listener;
    }

    public void registerVisibilityListener(VisibilityListener2 listener) {
        this.listeners.logService = listener;
    }

    public void registerActionListener(ActionListener listener) {
        this.listeners.cacheService = listener;
    }
}
