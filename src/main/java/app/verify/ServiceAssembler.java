/*
 * Wires one graph of chip-reading collaborators per call around a StepPresenter and a Settings2.
 * Both of these are kept in static holders and reused across calls. A SessionHolder2, a
 * ChipSessionStore and a ServiceFactory are created fresh each call and shared by the
 * collaborators that take them. Everything is packed into a ContextBundle2, which, together with a
 * logger, an error reporter and an application context holder, forms the returned
 * CardReadPresenter.
 */
package app.verify;

import android.content.Context;

/**
 * Assembles the chip reading component graph and returns the presenter built on it.
 */
public abstract class ServiceAssembler {

    public static CardReadPresenter createService(Context context, ScreenArguments screenArguments) {
        // Only the application context is kept, so the graph never holds on to the Activity or
        // other short-lived context passed in.
        Context appContext = context.getApplicationContext();
        DebugLogger debugLogger = new DebugLogger();

        ErrorReporter errorReporter = ErrorReporterProvider.get();

        Context identityContext = appContext.getApplicationContext();
        // apiErrorReporter goes to ChipErrorMapper, ResultPopulator, ConfigLoader and
        // VerificationFlow, and apiDebugLogger only to VerificationFlow.
        ErrorReporter apiErrorReporter = ErrorReporterProvider.get();
        DebugLogger apiDebugLogger = new DebugLogger();

        // Shared instances, created on first use
        if (ProcessorHolder.instance == null) {
            // This reporter is fetched only when the StepPresenter is first created; later calls
            // reuse that presenter.
            ErrorReporter presenterErrorReporter = ErrorReporterProvider.get();
            ProcessorHolder.instance = new StepPresenter(presenterErrorReporter);
        }
        StepPresenter stepPresenter = ProcessorHolder.instance;
        if (SharedState2.instance == null) {
            SharedState2.instance = new Settings2();
        }
        Settings2 settings = SharedState2.instance;
        ConfigHolder configHolder = ConfigHolderProvider.getInstance();
        ServiceRequests serviceRequests = SdkFactory.getInstance(identityContext);
        // LogLevelProvider is built once from a BitmapImageConverter on the application context
        // and reused afterwards.
        if (Registry.instance == null) {
            BitmapImageConverter preferences = new BitmapImageConverter(identityContext);
            Registry.instance = new LogLevelProvider(preferences);
        }
        LogLevelProvider logLevelProvider = Registry.instance;

        PaintController paintController = SkProvider.getInstance();
        // One ChipSessionStore per call is shared by ResultPopulator and StreamBuffer, so both
        // work on the same session data.
        ChipSessionStore sessionStore = new ChipSessionStore();

        ServiceFactory serviceFactory = new ServiceFactory();

        // The same two schedulers go to CredentialStore, ConfigLoader, StreamBuffer and
        // VerificationFlow.
        SchedulerProvider networkSingle = ProcessorRegistry.networkMain(3);
        SchedulerProvider computeScheduler = ProcessorRegistry.chipProcessing();

        // This single SessionHolder2 is shared by ChipDependencies2, CredentialStore,
        // ConfigLoader, StreamBuffer, VerificationFlow and ContextBundle2.
        SessionHolder2 chipStore = new SessionHolder2();
        NfcVideoDownloader ruleProvider = ServiceProvider.getInstance(identityContext);
        // screenArguments reaches ChipDependencies2, ChipErrorMapper, ResultPopulator,
        // ConfigLoader and VerificationFlow.
        ChipDependencies2 flowTransitionManager = new ChipDependencies2(screenArguments, chipStore, stepPresenter);
        SessionPair3 inputReader = new SessionPair3(stepPresenter, ruleProvider);

        PresenterHolder contextDataStore = new PresenterHolder(stepPresenter);
        Resetter sessionLifecycleManager = new Resetter(stepPresenter, ruleProvider, settings);
        ChipHostHolder sessionDataStore = new ChipHostHolder(stepPresenter);

        SessionPair2 frontScreenRequest   = new SessionPair2(settings, stepPresenter);
        SessionHolder statusStore  = new SessionHolder(stepPresenter);
        StatusNotifier eventHandler       = new StatusNotifier(stepPresenter);
        SessionResetter              sessionCoreReset          = new SessionResetter(stepPresenter);
        CredentialStore pinErrorManager = new CredentialStore(chipStore, stepPresenter, configHolder, serviceRequests, networkSingle, computeScheduler);
        ChipErrorMapper errorMapper           = new ChipErrorMapper(screenArguments, apiErrorReporter, stepPresenter, logLevelProvider);

        ResultPopulator chipResultApplier = new ResultPopulator(screenArguments, stepPresenter, settings, paintController, sessionStore, logLevelProvider, apiErrorReporter);
        ConfigLoader chipSettingsManager = new ConfigLoader(screenArguments, apiErrorReporter, chipStore, settings, stepPresenter, serviceRequests, networkSingle, computeScheduler);
        StateChecker           flowQueueManager        = new StateChecker(stepPresenter);
        StreamBuffer    rfidFlowCoordinator     = new StreamBuffer(chipStore, networkSingle, computeScheduler, serviceRequests, sessionStore, stepPresenter);
        ChipResponseHolder       chipInteractionManager   = new ChipResponseHolder(settings, stepPresenter);

        VerificationFlow cardFlowHandler = new VerificationFlow(screenArguments, apiDebugLogger, apiErrorReporter, chipStore, networkSingle, computeScheduler, stepPresenter, settings, paintController, serviceRequests);

        // The new ServiceFactory is used only by SuccessNotifier.
        SuccessNotifier successNotifier      = new SuccessNotifier(serviceFactory, stepPresenter);
        AnalyticsSink errorNotifier = new AnalyticsSink(stepPresenter);

        // Twenty collaborators are passed by position, so their order must match the
        // ContextBundle2 constructor.
        ContextBundle2 mEnginePresenter = new ContextBundle2(chipStore, flowTransitionManager, inputReader, contextDataStore, sessionLifecycleManager, sessionDataStore, frontScreenRequest, statusStore, eventHandler, sessionCoreReset, pinErrorManager, errorMapper, chipResultApplier, chipSettingsManager, flowQueueManager, rfidFlowCoordinator, chipInteractionManager, cardFlowHandler, successNotifier, errorNotifier);
        Context applicationContext = appContext.getApplicationContext();
        ContextHolder contextProvider = new ContextHolder(applicationContext);
        // The presenter gets the first debugLogger and errorReporter, not the api pair.
        return new CardReadPresenter(debugLogger, errorReporter, mEnginePresenter, contextProvider);
    }
}
