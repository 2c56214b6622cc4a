/*
 * Assembles a ChipFlowPresenter by hand. It first takes process-wide singletons (request holder,
 * model holder, registry, state providers, QR scanner, API runner) and creates each of them lazily
 * when null. It then creates the per-call collaborators. Most of these share one
 * ScanStatusManager, and several share one ServiceHolder. params.isInteractive() chooses between
 * paired implementations of the chip task, the reset action, the error reporter and the end
 * notifier. All twenty steps are then packed into an EventHub and handed to the presenter with a
 * logger, an error reporter and a context holder.
 */
package app.verify;

import android.content.Context;

/**
 * ChipFlowPresenter의 의존 객체 생성을 담당하는 팩토리 클래스.
 *
 * ChipFlowPresenter에 필요한 다양한 인터페이스 구현체를 수동으로 조립합니다.
 * Singleton 패턴으로 공유 상태를 관리합니다.
 */
public abstract class ComponentFactory {

    /**
     * 카드 판독 프레젠터와 의존 객체를 생성하고 조립합니다.
     *
     * @param context 애플리케이션 컨텍스트
     * @param params 카드 판독 설정 매개변수
     * @return 생성된 ChipFlowPresenter 인스턴스
     */
    public static ChipFlowPresenter createComponent(Context context, ChipRequestParams params) {
        // Only the application context is passed on, so nothing built here holds an Activity
        // context.
        Context appContext = context.getApplicationContext();
        ErrorReporter errorHandler = ErrorReporterProvider.get();
        DebugLogger logger = new DebugLogger();

        // ChipRequestHolder: 없을 경우 생성
        if (SharedTl.instance == null) {
            // The holder is created only on the first call; later calls reuse it with its original
            // params and error reporter, whatever params they pass.
            SharedTl.instance = new ChipRequestHolder(params, errorHandler);
        }
        ChipRequestHolder requestHolder = SharedTl.instance;

        Context componentContext = appContext.getApplicationContext();
        ErrorReporter uiErrorHandler = ErrorReporterProvider.get();
        DebugLogger uiLogger = new DebugLogger();

        // This single status manager is passed to most collaborators below, which is how the flow
        // steps share scan status.
        ScanStatusManager statusManager = SharedInstanceProvider.getSharedInstance();

        // Created on first use and then reused; the same instance is looked up again below for the
        // API runner.
        if (ModelHolderSingleton.instance == null) {
            ModelHolderSingleton.instance = new ModelHolder();
        }
        ModelHolder modelHolder = ModelHolderSingleton.instance;

        ConfigHolder appConfig = ConfigHolderProvider.getInstance();
        ApiClient apiClient = ServiceLocator.getInstance(componentContext);

        if (StateBundleHolder.instance == null) {
            StateBundleHolder.instance = new DefaultRegistry();
        }
        DefaultRegistry defaultRegistry = StateBundleHolder.instance;

        if (AppHolder.sharedInstance == null) {
            AppHolder.sharedInstance = new EmptyStateProvider();
        }
        EmptyStateProvider emptyChipTask = AppHolder.sharedInstance;

        if (ResourceSingleton.instance == null) {
            ResourceSingleton.instance = new ChipStateHolder();
        }
        ChipStateHolder tmpSession = ResourceSingleton.instance;

        // dependencies를 사전 생성
        ServiceFactory remoteDependencies = new ServiceFactory();
        SchedulerProvider mainScheduler = ProcessorRegistry.networkMain(3);
        SchedulerProvider chipProcessor = ProcessorRegistry.chipProcessing();
        // One ServiceHolder is shared by the session builder, config service, signature API
        // caller, retry request, verification starter and the EventHub itself.
        ServiceHolder chipSessionManager = new ServiceHolder();
        NfcVideoDownloader chipScanner = ServiceProvider.getInstance(componentContext);
        SessionResultHolder chipDocumentCache = SingletonHolder.getInstance();
        // AppGlobals 확보
        if (GlobalHolder2.factory == null) {
            ErrorReporter tuneErrorReporter = ErrorReporterProvider.get();
            if (ModelHolderSingleton.instance == null) {
                ModelHolderSingleton.instance = new ModelHolder();
            }
            ModelHolder tuneModelHolder = ModelHolderSingleton.instance;
            ScanStatusManager tuneStatusManager = SharedInstanceProvider.getSharedInstance();
            ApiClient tuneApiClient = ServiceLocator.getInstance(componentContext);
            SchedulerProvider io = ProcessorRegistry.networkSub1(3);
            SchedulerProvider ui = ProcessorRegistry.networkSub2(3);
            SchedulerProvider processing = ProcessorRegistry.chipProcessing();
            GlobalHolder2.factory = new ChipApiRunner(tuneErrorReporter, tuneModelHolder, tuneStatusManager, tuneApiClient, io, ui, processing);
        }
        ChipApiRunner globalHolder = GlobalHolder2.factory;

        // Interactive mode goes through the screens (ChipStateTransitioner); the non-interactive one
        // only signs with the PIN it was given (ChipFlowTransitions).
        StateProvider chipTask = params.isInteractive() ? new ChipStateTransitioner() : new ChipFlowTransitions();

        // The QR scanner is also a lazily created singleton bound to the application context.
        if (QrScannerHolder.instance == null) {
            Context tuneContext = componentContext.getApplicationContext();
            QrScannerHolder.instance = new QrCodeScanner(tuneContext);
        }
        QrCodeScanner qrCodeScanner = QrScannerHolder.instance;

        ScanSessionDeps chipSessionBuilder = new ScanSessionDeps(params, chipSessionManager, statusManager, chipTask, chipDocumentCache, qrCodeScanner);
        SubFlowProcessor chipSessionStarter = new SubFlowProcessor(params, statusManager, chipScanner);
        ChipDocumentHolder chipSessionStopper = new ChipDocumentHolder(statusManager);
        // The interactive flow resets through SessionResetAction, the other flow through
        // ResetAction; both take the status manager and the video downloader.
        ChipStepAction errorHandlerTmp = params.isInteractive() ? new SessionResetAction(statusManager, chipScanner)
                : new ResetAction(statusManager, chipScanner);
        SessionCacheUpdater postProcessDocInfo = new SessionCacheUpdater(statusManager);
        SessionBinding associateMrzInfoAndPhoto = new SessionBinding(modelHolder, statusManager);
        Dependencies validateDocumentChip = new Dependencies(params, statusManager, appConfig, chipDocumentCache);
        StatusReporter validateDocumentFeatures = new StatusReporter(statusManager);
        ConfigHolder4 validateDocumentIntegrity = new ConfigHolder4(statusManager);

        ApiInfoLoader configService = new ApiInfoLoader(params, chipSessionManager, statusManager, appConfig, apiClient, mainScheduler, chipProcessor);

        // The interactive variants of the error reporter and end notifier receive DefaultRegistry,
        // the others EmptyStateProvider. Both variants share the same ChipStateHolder.
        VerificationStep errorReporter = params.isInteractive() ?
                new CardErrorReporter(params, uiErrorHandler, statusManager, defaultRegistry, tmpSession)
                : new ChipErrorReporter(params, uiErrorHandler, statusManager, emptyChipTask, tmpSession);

        Action2 notifyEndHandler = params.isInteractive() ?
                new ProfileSyncTask(params, uiErrorHandler, statusManager, defaultRegistry, tmpSession)
                : new ResultPublisher(params, uiErrorHandler, statusManager, emptyChipTask, tmpSession);
        ApiCallStarter getSignutureApiCaller = new ApiCallStarter(params, chipSessionManager, globalHolder, statusManager);
        StatusResetHelper statusResetHelper = new StatusResetHelper(params, statusManager);
        RetryRequest retryRequest = new RetryRequest(chipSessionManager, mainScheduler, chipProcessor, apiClient, tmpSession, statusManager);
        SettingsWrapper settingsWrapper = new SettingsWrapper(statusManager);
        // The verification starter gets the UI logger and error handler, while the presenter below
        // gets the first logger and error reporter.
        VerificationStarter bypassSecurityMechanism = new VerificationStarter(uiLogger, uiErrorHandler, chipSessionManager, globalHolder, chipProcessor, statusManager);
        ChipPresenterDeps presenterDeps = new ChipPresenterDeps(remoteDependencies, statusManager);
        StateHolder5 sessionDocumentData = new StateHolder5(statusManager);

        // Arguments are positional. Keep this order in step with the EventHub constructor.
        EventHub sharedDependencies = new EventHub(
                chipSessionManager,
                chipSessionBuilder,
                chipSessionStarter,
                chipSessionStopper,
                errorHandlerTmp,
                postProcessDocInfo,
                associateMrzInfoAndPhoto,
                validateDocumentChip,
                validateDocumentFeatures,
                validateDocumentIntegrity,
                configService,
                errorReporter,
                notifyEndHandler,
                getSignutureApiCaller,
                statusResetHelper,
                retryRequest,
                settingsWrapper,
                bypassSecurityMechanism,
                presenterDeps,
                sessionDocumentData
        );

        Context moduleContext = appContext.getApplicationContext();
        ContextHolder moduleContextRef = new ContextHolder(moduleContext);

        // The presenter receives the request holder singleton and the EventHub that bundles every
        // step built above.
        return new ChipFlowPresenter(
                logger,
                errorHandler,
                requestHolder,
                sharedDependencies,
                moduleContextRef
        );
    }
}
