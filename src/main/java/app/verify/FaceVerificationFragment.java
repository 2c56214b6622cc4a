/*
 * Drives the camera face-verification screen. onAttach builds a FaceVerificationPresenter once,
 * from use cases wired to shared objects that static holders create lazily, and binds it to the
 * host activity. The lifecycle callbacks then check camera permission and multi-window mode, start
 * the session through the presenter, and start or stop the Camera2Controller. Preview start is
 * asynchronous: startPreviewWhenReady posts startDetection, and onPreviewSizeChanged either
 * resizes the texture or opens the camera. Dialog and listener callbacks (permission, settings,
 * close, review result) are routed back to the presenter, which reaches this fragment through
 * presenter.host.
 */
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.res.LayoutIds;
import app.res.ViewIds;

import asia.liquidinc.ekyc.applicant.common.ui.FullWidthTextureView;
import asia.liquidinc.ekyc.applicant.common.ui.OvalCroppedOverlayView;
import asia.liquidinc.ekyc.applicant.common.ui.ProgressOverlayView;
import asia.liquidinc.ekyc.applicant.face.FaceVerificationActivity;
import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;
import asia.liquidinc.ekyc.applicant.face.ui.FaceHeaderView;
import asia.liquidinc.ekyc.applicant.face.ui.FlashView;

/**
 * The listener interfaces let the presenter, dialogs and camera controller call back into this
 * fragment. Most of those calls are forwarded straight to the presenter or the camera controller.
 */
public class FaceVerificationFragment extends Fragment implements ResultMarker
        ,CameraListener
        ,LifecycleListener
        ,OpenCloseListener
        ,ResultCallback8 {
    // Views:
    public FullWidthTextureView textureView = null;
    /**
     * The view fields stay null until bindViews fills them from the inflated layout.
     */
    public FaceHeaderView headerView;
    public FaceFrameView frameView;
    public OvalCroppedOverlayView ovalOverlay;
    public TextView statusText;
    public TextView instructionText;
    public TextView titleText;
    public FlashView flashView;
    public ProgressOverlayView progressOverlay;
    public View overlayView;
    // Logic:
    public Camera2Controller cameraController;
    /**
     * Built in onAttach only while it is still null, so a re-attached fragment keeps the same
     * presenter and session.
     */
    public FaceVerificationPresenter presenter;
    // Observers
    public BackPressCallback2 lifecycleObserver;
    // Internal state
    public boolean previewSizeChanged = false;
    public final DebugLogger logger = ObjectFactory.createDefaultState();
    /**
     * Captured at construction and again in onResume, just before ExceptionReporter replaces the
     * default handler. onPause puts it back when it is non-null.
     */
    public Thread.UncaughtExceptionHandler previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    public final TextUpdater permissionHelper = new TextUpdater();
    public final FaceHeaderUpdater eventTracker = new FaceHeaderUpdater();
    public final FaceFrameUpdater frameCounter = new FaceFrameUpdater();
    public final VisibilityUpdater2 timingTracker = new VisibilityUpdater2();
    // Temporary state
    public Configuration lastConfiguration = new Configuration();

    /**
     * Fragments need a public no-argument constructor so that the framework can recreate them.
     * Arguments arrive through getArguments instead.
     */
    public FaceVerificationFragment() {
    }

    /**
     * Has the (Activity, FragmentManager) shape that FragmentLauncher.showDialogOnUiThread takes.
     * It shows a new BaseScanFragment, carrying the captured bitmap, in the overlay container.
     */
    public static void showReviewScreen(Bitmap reviewScreenBitmap, Activity activity, FragmentManager fm) {
        ReviewScreenFragment2 reviewScreen = new BaseScanFragment();
        reviewScreen.capturedBitmap = reviewScreenBitmap;
        reviewScreen.showReview(ViewIds.overlayContainer, fm);
    }

    public static void dismissReviewScreen(Activity activity, FragmentManager fm) {
        // Finds the review screen by its fragment tag. Nothing happens when no fragment with that
        // tag exists or it is not a ReviewScreenFragment2.
        Fragment f = fm.findFragmentByTag("common.ui.ReviewScreenFragment");
        ReviewScreenFragment2 reviewScreen = (BaseScanFragment) ((f instanceof ReviewScreenFragment2) ? (ReviewScreenFragment2) f : null);
        if (reviewScreen != null) {
            reviewScreen.dismissOverlay();
        }
    }

    public static void refreshPreviewRotation(FaceVerificationFragment f) {
        FragmentActivity activity;
        activity = f.getActivity();
        // Acts only when the texture view is bound and the fragment is still attached, because
        // getActivity returns null after detach.
        if (f.textureView != null && activity != null) {
            f.getActivity().getWindowManager().getDefaultDisplay().getRotation();
        }
    }

    public static void showErrorDialog(Activity activity, FragmentManager fm) {
        // Repeated calls, such as one from each onResume while permission is still missing, leave
        // at most one refusal dialog open.
        if (CameraPermissionRefusedDialogFragment.find(fm) != null) {
            return;
        }
        new CameraPermissionRefusedDialogFragment().showIfAbsent(fm);
    }

    public static void dismissErrorDialog(Activity activity, FragmentManager fm) {
        CameraPermissionRefusedDialogFragment fragment = CameraPermissionRefusedDialogFragment.find(fm);
        // Does nothing when no dialog is found or its getFragmentManager() result is null.
        if (fragment != null && fragment.getFragmentManager() != null) {
            fragment.dismiss();
        }
    }

    // ─── Lifecycle ───────────────────────────────────────────────────────────

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Wiring runs once per fragment instance. Objects kept in static holders
        // (SharedPresenterHolder, SessionHolder4, ClientHolder and others) are created only when
        // their holder is null. They are then shared with later fragments in the same process.
        if (presenter == null) {
            Bundle bundle = getArguments();
            // Both values come from the fragment arguments. The review flag defaults to false, and
            // the verification type is read as a Serializable.
            boolean showReview = bundle.getBoolean(ArgumentKey.IS_SHOW_REVIEW_SCREEN.key, false);
            FaceVerificationType faceVerificationType = (FaceVerificationType) bundle.getSerializable(ArgumentKey.FACE_VERIFICATION_TYPE.key);
            ServerConfig config = new ServerConfig(showReview, faceVerificationType);
            Context appCtx = context.getApplicationContext();
            PermissionUtil resultMapper = new PermissionUtil();
            Context appCtx2 = appCtx.getApplicationContext();
            // The StateMachine created here is the stateController that is later handed to every
            // use case except PollerUseCase. All of those use cases therefore read and write one
            // flow state.
            if (SharedPresenterHolder.instance == null) {
                DebugLogger controllerLogger = new DebugLogger();
                ErrorReporter controllerReporter = ErrorReporterProvider.get();
                SharedPresenterHolder.instance = new StateMachine(controllerLogger, controllerReporter);
            }
            StateMachine stateController = SharedPresenterHolder.instance;
            if (SessionHolder4.holder == null) {
                ImageProcessor storage = ServiceLocator3.getInstance(appCtx2);
                SessionHolder4.holder = new TrackerHolder(storage);
            }
            TrackerHolder trackerHolder = SessionHolder4.holder;
            QualityChecker qualityChecker = ClientProvider.getClient(appCtx2);
            if (SessionHolder4.holder == null) {
                ImageProcessor storage = ServiceLocator3.getInstance(appCtx2);
                SessionHolder4.holder = new TrackerHolder(storage);
            }
            // Same object as trackerHolder, since SessionHolder4.holder was already filled
            // above.
            TrackerHolder trackerHolder2 = SessionHolder4.holder;
            BitmapImageConverter processorConfig = new BitmapImageConverter(appCtx2);
            ImageProcessor imageProcessor = new ImageProcessor(processorConfig);
            if (ActiveSessionHolder.session == null) {
                ActiveSessionHolder.session = new ScanPoller2();
            }
            ScanPoller2 scanPoller = ActiveSessionHolder.session;
            ImageProcessor localStorage = ServiceLocator3.getInstance(appCtx);
            // The uploader is shared, and rebuilt when a fragment's verification type or review
            // flag differs from the ones it was built with.
            if (ClientHolder.client == null || ClientHolder.client.settings.type != faceVerificationType
                    || ClientHolder.client.settings.showReview != showReview) {
                DebugLogger uploaderLogger = new DebugLogger();
                RequestBuilder eventChannel = ThreadPoolProvider.get();
                if (SharedRefs.apiClient == null) {
                    SharedRefs.apiClient = new PublicKeyProvider();
                }
                PublicKeyProvider providerSupport = SharedRefs.apiClient;
                if (ProviderHolder.provider == null) {
                    ProviderHolder.provider = new HttpTransport(uploaderLogger, eventChannel, providerSupport);
                }
                HttpTransport providers = ProviderHolder.provider;
                BitmapImageConverter imageConverter = new BitmapImageConverter(appCtx2);
                if (ServiceHolder4.instance == null) {
                    ServiceHolder4.instance = new CryptoHelper();
                }
                CryptoHelper crypto = ServiceHolder4.instance;
                if (ParserHolder.parser == null) {
                    ParserHolder.parser = new JsonFieldReader();
                }
                JsonFieldReader responseParser = ParserHolder.parser;
                ScanFormatter scanFormatter = new ScanFormatter();
                MaintenanceParser maintenanceParser = new MaintenanceParser();
                Context formatterContext = appCtx2.getApplicationContext();
                DateRangeMessageFormatter dateFormatter = new DateRangeMessageFormatter(formatterContext);
                Context providerContext = appCtx2.getApplicationContext();
                AppContextProvider contextProvider = new AppContextProvider(providerContext);
                SessionResultHolder uploaderService = SingletonHolder.getInstance();
                ClientHolder.client = new PhotoUploader(
                          config
                        , providers
                        , imageConverter
                        , crypto
                        , responseParser
                        , scanFormatter
                        , maintenanceParser
                        , dateFormatter
                        , contextProvider
                        , uploaderService);
            }
            PhotoUploader photoUploader = ClientHolder.client;
            ConfigHolder pollingStrategy = ConfigHolderProvider.getInstance();
            SchedulerProvider idleScheduler = ProcessorRegistry.networkMain(2);
            SchedulerProvider readScheduler = ProcessorRegistry.networkSub1(2);
            SchedulerProvider transferScheduler = ProcessorRegistry.networkSub2(2);
            SchedulerProvider pollingScheduler = ProcessorRegistry.imageProcessing(2);
            if (GlobalHolder.instance == null) {
                GlobalHolder.instance = new StateHolder3();
            }
            StateHolder3 faceHintView = GlobalHolder.instance;
            if (faceHintView == null) {
                GlobalHolder.instance = new StateHolder3();
            }
            // Same StateHolder3 as faceHintView, since GlobalHolder.instance is already non-null
            // here.
            StateHolder3 pollingRunnableUpdater = GlobalHolder.instance;
            if (ReaderHolder2.instance == null) {
                ReaderHolder2.instance = new RetryCounter();
            }
            RetryCounter cachedSessionState = ReaderHolder2.instance;
            Resources resources = appCtx.getResources();
            // Builds the ReaderHolder and its ChipResourcesHolder once, using the application
            // context's resources.
            if (ChipHolder.instance == null) {
                if (TextResourceHolder.instance == null) {
                    TextResourceHolder.instance = new ChipResourcesHolder(resources);
                }
                ChipResourcesHolder textResources = TextResourceHolder.instance;
                ChipHolder.instance = new ReaderHolder(textResources);
            }
            ReaderHolder utilityService = ChipHolder.instance;
            if (CloudMember.instance == null) {
                CloudMember.instance = new ItemList2();
            }
            ItemList2 observerList = CloudMember.instance;
            StepTimer locationService = ServiceLocatorProvider.get();
            // ValueCache and TimedSink are each built once, from their own new ServiceFactory and
            // DocumentSource pairs.
            if (ChipSharedState.instance == null) {
                ServiceFactory cacheStore = new ServiceFactory();
                DocumentSource cacheTimer = new DocumentSource();
                ChipSharedState.instance = new ValueCache(cacheStore, cacheTimer);
            }
            ValueCache phoneResultManager = ChipSharedState.instance;
            if (FsHolder.instance == null) {
                DocumentSource sinkTimer = new DocumentSource();
                ServiceFactory sinkStore = new ServiceFactory();
                FsHolder.instance = new TimedSink(sinkStore, sinkTimer);
            }
            TimedSink flowTracker = FsHolder.instance;
            SessionResultHolder sharedService = SingletonHolder.getInstance();
            ErrorReporter requestBuilder = ErrorReporterProvider.get();
            // Two TrackerHolder locals are passed to the use cases, but both point to the single
            // SessionHolder4.holder object.
            ImageUploadUseCase imageUpload = new ImageUploadUseCase(qualityChecker, stateController, trackerHolder, imageProcessor);
            CachedValueUseCase cachedValue = new CachedValueUseCase(stateController, phoneResultManager);
            ReviewUseCase review = new ReviewUseCase(config, stateController, requestBuilder);
            StartSessionUseCase startSession = new StartSessionUseCase(config, stateController, qualityChecker, photoUploader,
                    pollingStrategy, idleScheduler, pollingScheduler, requestBuilder);
            ImageCheckUseCase imageCheck = new ImageCheckUseCase(qualityChecker, trackerHolder2, stateController, imageProcessor);
            RetryUploadUseCase retryUpload = new RetryUploadUseCase(qualityChecker, stateController, trackerHolder2,
                    cachedSessionState, utilityService, imageProcessor);
            StorageUseCase storageUseCase = new StorageUseCase(localStorage, trackerHolder, stateController);
            PollingUseCase polling = new PollingUseCase(stateController, trackerHolder, scanPoller, faceHintView, sharedService);
            PhotoUploadFlow detection = new PhotoUploadFlow(config, stateController, photoUploader, trackerHolder,
                    idleScheduler, readScheduler, transferScheduler, pollingScheduler, faceHintView, observerList,
                    requestBuilder);
            ErrorUseCase errorUseCase = new ErrorUseCase(config, stateController, requestBuilder);
            RetryUseCase retry = new RetryUseCase(config, stateController, cachedSessionState, utilityService, requestBuilder);
            StateResetUseCase stateReset = new StateResetUseCase(stateController);
            RestartUseCase restart = new RestartUseCase(config, scanPoller, stateController, requestBuilder);
            PollerUseCase poller = new PollerUseCase(scanPoller);
            SessionResetUseCase sessionReset = new SessionResetUseCase(stateController, trackerHolder2,
                    pollingRunnableUpdater, qualityChecker, flowTracker);
            StepNamesProvider stepManager = new StepNamesProvider(stateController);
            ErrorCodeHandler stepHandler = new ErrorCodeHandler(stateController);
            ResultPair3 stepRunner = new ResultPair3(stateController, locationService);
            ReferenceHolder referenceHolder = new ReferenceHolder(stateController);
            ScanComponents chipSession = new ScanComponents(qualityChecker, trackerHolder2, stateController);
            ScanComponents scanComponents = new ScanComponents(qualityChecker, trackerHolder2, stateController);
            ReadingOutcome engineService = new ReadingOutcome(stateController, flowTracker);
            ReadingOutcome readingOutcome = new ReadingOutcome(stateController, flowTracker);
            ReviewStateController reviewStateController = new ReviewStateController(stateController);
            // Bundles every use case into one object that is handed to the presenter as
            // sessionController.
            CallerKind sessionController = new CallerKind(
                    imageUpload, cachedValue, review, startSession, imageCheck, retryUpload, storageUseCase
                    , polling, detection, errorUseCase, retry, stateReset, restart, poller, sessionReset
                    , stepManager, stepHandler, stepRunner, referenceHolder, chipSession, scanComponents
                    , engineService, readingOutcome, reviewStateController);
            DebugLogger logger2 = new DebugLogger();
            ErrorReporter reporter2 = ErrorReporterProvider.get();
            QualityChecker client2 = ClientProvider.getClient(appCtx);
            SchedulerProvider ioScheduler = ProcessorRegistry.imageProcessing(2);
            Resources resources2 = context.getResources();
            // ChipHolder.instance was already filled above, so this block does not run again, and
            // chipHolder is the same object as utilityService.
            if (ChipHolder.instance == null) {
                if (TextResourceHolder.instance == null) {
                    TextResourceHolder.instance = new ChipResourcesHolder(resources2);
                }
                ChipResourcesHolder textResources2 = TextResourceHolder.instance;
                ChipHolder.instance = new ReaderHolder(textResources2);
            }
            ReaderHolder chipHolder = ChipHolder.instance;
            StepTimer locator2 = ServiceLocatorProvider.get();
            // SessionHolder4.holder is already set at this point, so stateHolder2 is the same
            // tracker holder used by the use cases.
            if (SessionHolder4.holder == null) {
                ImageProcessor storage2 = ServiceLocator3.getInstance(appCtx);
                SessionHolder4.holder = new TrackerHolder(storage2);
            }
            TrackerHolder stateHolder2 = SessionHolder4.holder;
            FaceVerificationPresenter newPresenter = new FaceVerificationPresenter(
                    config, resultMapper, sessionController,
                    logger2, reporter2, client2, ioScheduler, chipHolder,
                    locator2, stateHolder2
            );
            presenter = newPresenter;
            // The presenter is passed twice, once for each listener role the camera factory
            // expects.
            cameraController = ChipReadingFactory.create(this, newPresenter, newPresenter, 2);
        }
        FragmentActivity hostActivity = getActivity();
        if (hostActivity == null) return;
        // The host must implement VerificationHost. The cast to Tag3 also requires such a host to
        // implement Tag3, or a ClassCastException is thrown.
        if (hostActivity instanceof VerificationHost) {
            FaceVerificationPresenter presenter = this.presenter;
            VerificationHost verificationHost = (VerificationHost) hostActivity;
            Tag3 tag = (Tag3) hostActivity;
            // Later code casts presenter.host back to FaceVerificationFragment, and that depends
            // on this assignment.
            presenter.host = this;
            presenter.verificationHost = verificationHost;
            presenter.tag = tag;
        } else {
            FaceVerificationPresenter presenter = this.presenter;
            // An unsuitable host puts the presenter into the ERROR screen state and logs
            // "OnAttachError" through the analytics reporter.
            presenter.updateState(ScreenState.ERROR);
            ((AnalyticsReporter) presenter.errorReporter).logTagged("OnAttachError", "");
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back-press callback is registered once the activity exists and is removed again in
        // onDetach.
        lifecycleObserver = new BackPressCallback2(this);
        requireActivity().getOnBackPressedDispatcher().addCallback(lifecycleObserver);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for review-screen results so that the user's choice reaches
        // handleVerificationResult.
        showReviewScreenIfNeeded();
        // Keeps a copy of the configuration as the baseline for the diff in
        // onConfigurationChanged. Taking a copy means later changes to the live object do not
        // alter the baseline.
        lastConfiguration = new Configuration(getResources().getConfiguration());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.faceVerificationFragment, parent, false /* attachToRoot */);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Checked before binding, so that this first pass can choose between the permission dialog
        // and starting the session.
        boolean permissionMissing = CameraPermissions.isCameraPermissionDenied(requireContext());
        FaceVerificationPresenter presenter = this.presenter;
        ((FaceVerificationFragment) presenter.host).bindViews();
        // Only the first creation records the start time and starts the session. A restored
        // instance skips both.
        if (savedInstanceState == null) {
            StepTimer locator = presenter.serviceLocator;
            ScanTarget step = ScanTarget.FACE;
            StepTimer timer = (StepTimer) locator;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Stores the elapsed-realtime start of the FACE step in the timer's startTimes map,
            // replacing any earlier entry for that step.
            timer.startTimes.put(step, elapsedRealtime);
            // Without camera permission, only the permission dialog is shown. The session starts
            // later, from onRequestPermissionsResult or onResume.
            if (permissionMissing) {
                FaceVerificationFragment host = (FaceVerificationFragment) presenter.host;
                FragmentLauncher.showDialogOnUiThread(host, new PermissionDialogAction());
            } else {
                ((FaceVerificationFragment) presenter.host).showProgress();
                presenter.actions.startSession.start();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean multiWin = MultiWindowUtils.isInMultiWindow(getActivity());
        boolean permissionMissing = CameraPermissions.isCameraPermissionDenied(requireContext());
        FaceVerificationPresenter presenter = this.presenter;
        FlowState2 state = presenter.actions.referenceHolder.reference.state;
        // In multi-window mode the flag is set and the unsupported dialog is shown. Everything
        // else is skipped, including the crash handler and the preview.
        if (multiWin) {
            state.multiWindowShown = true;
            ((FaceVerificationFragment) presenter.host).showMultiWindowUnsupported();
        } else {
            // permissionRefused is set when the user denied with "don't ask again". On the return
            // from the settings screen, the dialog stays up if permission is still missing;
            // otherwise the flag is cleared and the session is started.
            if (state.permissionRefused) {
                if (permissionMissing) {
                    ((FaceVerificationFragment) presenter.host).showErrorDialog();
                } else {
                    state.permissionRefused = false;
                    ((FaceVerificationFragment) presenter.host).hideErrorDialog();
                    ((FaceVerificationFragment) presenter.host).showProgress();
                    presenter.actions.startSession.start();
                }
            }
            FaceVerificationFragment host = (FaceVerificationFragment) presenter.host;
            // Saves the current default handler first, so that onPause can restore it after
            // ExceptionReporter has replaced it.
            host.previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            ExceptionReporter crashHandler = new ExceptionReporter(host);
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            // Installs the same crash handler on the processor threads registered under key 2.
            // onPause clears them with the same key.
            ProcessorRegistry.setUncaughtHandlers(2, crashHandler);
            if (!permissionMissing && state.phase.ordinal() != 4) {
                ((FaceVerificationFragment) presenter.host).startPreviewWhenReady();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        FaceVerificationPresenter presenter = this.presenter;
        // The presenter is paused before the camera is closed. The controller is then marked
        // paused and its background thread is stopped.
        presenter.pause();
        Camera2Controller controller = ((FaceVerificationFragment) presenter.host).cameraController;
        controller.closeCamera();
        controller.paused = true;
        controller.backgroundThread.stop();
        controller.settingsHolder.onStarted();
        FaceVerificationFragment host = (FaceVerificationFragment) presenter.host;
        Thread.UncaughtExceptionHandler previous = host.previousExceptionHandler;
        // When no handler was saved, ExceptionReporter stays the default. The processor-thread
        // handlers are cleared either way.
        if (previous != null) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        ProcessorRegistry.clearUncaughtHandlers(2);
    }

    @Override
    public final void onDetach() {
        // Removes the back-press callback that onActivityCreated added.
        lifecycleObserver.remove();
        super.onDetach();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // shouldShowRequestPermissionRationale returns false after a denial with "don't ask
        // again". It also returns false when access is granted, but the granted branch is tested
        // first.
        boolean notAskAgain = !shouldShowRequestPermissionRationale("android.permission.CAMERA");
        FaceVerificationPresenter presenter = this.presenter;
        // 200 is the camera permission request code.
        if (requestCode == 200) {
            if (PermissionUtil.isGranted(grantResults)) {
                ((FaceVerificationFragment) presenter.host).showProgress();
                ErrorReporter reporter = presenter.errorReporter;
                ServerConfig config = presenter.config;
                EventPayload payload = new EventPayload(null, null);
                // The event name is the verification type's code followed by the text "12". For
                // example, a code of 3 gives the name 312.
                EventPayload event = new EventPayload(config.type.code + "12", new java.util.ArrayList<>());
                ((AnalyticsReporter) reporter).logEvent(event);
                presenter.actions.startSession.start();
            } else if (notAskAgain) {
                presenter.actions.referenceHolder.reference.state.permissionRefused = true;
                ((FaceVerificationFragment) presenter.host).showErrorDialog();
            } else {
                presenter.finishVerification(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The diff is taken against the previous snapshot, and the new configuration then becomes
        // the baseline for the next change.
        int diff = newConfig.diff(lastConfiguration);
        ConfigurationDiffs.describe(diff);
        lastConfiguration = new Configuration(newConfig);
    }

    /**
     * Must run after onCreateView, and returns without effect before that. It caches the views and
     * adds global layout listeners to the texture, header, frame and overlay views.
     */
    public final void bindViews() {
        View root = getView();
        if (root == null) return;
        textureView = root.findViewById(ViewIds.faceTexture);
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener4(this));
        headerView = root.findViewById(ViewIds.faceHeader);
        headerView.setBackButtonListener(new ClickForwarder(this));
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutVisibilityListener(this));
        frameView = root.findViewById(ViewIds.faceFrame);
        frameView.getViewTreeObserver().addOnGlobalLayoutListener(new FaceFrameLayoutListener(this));
        ovalOverlay = root.findViewById(ViewIds.ovalOverlay);
        statusText = root.findViewById(ViewIds.statusText);
        flashView = root.findViewById(ViewIds.flash);
        overlayView = root.findViewById(ViewIds.overlayContainer);
        overlayView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener2(this));
        instructionText = root.findViewById(ViewIds.instructionText);
        titleText = root.findViewById(ViewIds.titleText);
        progressOverlay = root.findViewById(ViewIds.progressOverlay);
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. Once the fragment is detached,
     * getActivity is null and the request is dropped.
     */
    public final void showProgress() {
        Runnable showProgress = this::showProgressOverlay;
        final Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(showProgress);
    }

    public final void hideProgressOnUi() {
        Runnable hideProgress = this::hideProgressOverlay;
        Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(hideProgress);
    }

    public final void showErrorDialog() {
        // Both dialog helpers hand a static (Activity, FragmentManager) method to
        // FragmentLauncher, which runs it on the UI thread.
        FragmentLauncher.showDialogOnUiThread(this, FaceVerificationFragment::showErrorDialog);
    }

    public final void hideErrorDialog() {
        FragmentLauncher.showDialogOnUiThread(this, FaceVerificationFragment::dismissErrorDialog);
    }

    @Override
    public final void onStopped() {
        ((FaceVerificationFragment) presenter.host).requestPermissions(new String[]{"android.permission.CAMERA"}, 200);
    }

    @Override
    public final void onOpen() {
        // Opens the system app-details settings screen for this package, where the user can grant
        // the camera permission by hand.
        FaceVerificationFragment fragment = (FaceVerificationFragment) presenter.host;
        String pkg = fragment.requireContext().getPackageName();
        Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", pkg, null));
        fragment.startActivity(i);
    }

    @Override
    public final void onClose() {
        // Closing the dialog finishes verification with true, while onStarted finishes it with
        // false.
        presenter.finishVerification(true);
    }

    @Override
    public final void onStarted() {
        presenter.finishVerification(false);
    }

    @Override
    public final void onResult(MultiWindowState state) {
        FaceVerificationPresenter presenter = this.presenter;
        // Only the constant with ordinal 0 triggers work, and the other values are ignored.
        if (state.ordinal() == 0) {
            // It dispatches error code 7 and restarts, then resets the session by hand. That reset
            // installs a fresh FlowState2, KeyProvider and ConfigStore, zeroes the detector
            // counters and retry count, clears the captured pose and sets the sink time to -1.
            presenter.actions.errorCodeHandler.dispatchErrorCode(7);
            presenter.actions.restart.restart();
            SessionResetUseCase reset = presenter.actions.sessionReset;
            StateMachine stateController = reset.stateController;
            stateController.state = new FlowState2();
            reset.trackerHolder.keyProvider = new KeyProvider();
            reset.stateHolder.state = new ConfigStore();
            FaceDetector counters = reset.qualityChecker.detector;
            counters.successCount = 0;
            counters.ready = false;
            reset.qualityChecker.retryCount = 0;
            counters.capturedPose = null;
            reset.timedSink.lastTime = -1L;
            // Assumes the verification host is a FaceVerificationActivity, and posts
            // FaceResultRunnable to it with argument 2.
            FaceVerificationActivity activity = (FaceVerificationActivity) presenter.verificationHost;
            activity.runOnUiThread(new FaceResultRunnable(activity, 2));
        }
    }

    public final void showMultiWindowUnsupported() {
        MultiWindowState state = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;
        FragmentLauncher.showDialogOnUiThread(this, (activity, fm) -> MultiWindowErrorDialogFragment.newInstance(state).showOnce(fm));
    }

    public final void showReviewScreenWithBitmap(Bitmap bitmap) {
        FragmentLauncher.showDialogOnUiThread(this, (activity, fm) -> showReviewScreen(bitmap, activity, fm));
    }

    public final void closeReviewScreen() {
        FragmentLauncher.showDialogOnUiThread(this, FaceVerificationFragment::dismissReviewScreen);
    }

    @Override
    public final void onPreviewSizeChanged(int width, int height) {
        // The width and height may match in either order, so a rotated preview still counts. For
        // example, a 1080x1920 texture matches a 1920x1080 camera size, because 1080 equals height
        // and 1920 equals width.
        boolean sizeMatches = textureView.getPreviewWidth() == width || textureView.getPreviewWidth() == height;
        sizeMatches &= textureView.getPreviewHeight() == height || textureView.getPreviewHeight() == width;
        // On a mismatch, the flag is set and the texture is given the new preview size, and the
        // camera is not opened on this call.
        if (!sizeMatches) {
            previewSizeChanged = true;
            configurePreviewSize(width, height);
        } else {
            Context context = getContext();
            if (context != null) {
                // On a match, the controller is unpaused and its background thread is started
                // before the camera is opened in mode 1. This reverses the steps in onPause.
                Camera2Controller controller = cameraController;
                controller.paused = false;
                controller.backgroundThread.start2();
                controller.settingsHolder.onStopped();
                controller.openCamera(context, 1);
            }
        }
    }

    // ─── Camera / capture ────────────────────────────────────────────────────

    @Override
    public final void onSurfaceAvailable() throws PreviewSizeException {
        // Any PreviewSizeException from the controller is passed on to the caller.
        cameraController.startPreview(textureView.getSurfaceTexture());
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it initialises the camera in mode 1.
     */
    public final void startDetection() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        cameraController.initCamera(context, 1);
    }

    public final void resetCaptureState() {
        Camera2Controller controller = cameraController;
        // The closing flag is cleared under the controller's own monitor.
        synchronized (controller) {
            controller.closing = false;
        }
    }

    public final void startPreviewWhenReady() {
        // The listener is always installed, so a texture that is not yet available is still
        // handled. A texture that is already available gets startDetection posted to the main
        // looper after 500 ms.
        textureView.setSurfaceTextureListener(new PreviewTextureListener(this));
        if (textureView.isAvailable()) {
            Runnable startDetection = this::startDetection;
            Context context = getActivity();
            if (context != null) {
                new Handler(context.getMainLooper()).postDelayed(startDetection, 500);
            }
        }
    }

    /**
     * Ordinal 0 updates the review state with 1, and ordinal 1 updates it with 2. Any other value
     * returns without marking the review finished or restarting the preview.
     */
    public final void handleVerificationResult(final CaptureAction result) {
        int ordinal = result.ordinal();
        FaceVerificationPresenter presenter;
        if (ordinal != 0) {
            if (ordinal != 1) {
                return;
            }
            presenter = this.presenter;
            presenter.actions.reviewStateController.update(2);
        } else {
            presenter = this.presenter;
            presenter.actions.reviewStateController.update(1);
        }
        presenter.actions.referenceHolder.reference.state.reviewFinished = true;
        ((FaceVerificationFragment) presenter.host).startPreviewWhenReady();
    }

    public final void showReviewScreenIfNeeded() {
        // The listener is registered on the UI thread through FragmentLauncher, with
        // handleVerificationResult as the callback.
        FragmentLauncher.showDialogOnUiThread(this, (activity, fm) ->
                ReviewScreenFragment2.registerResultListener(fm, this,
                        this::handleVerificationResult)
        );
    }

    public final void configurePreviewSize(final int width, final int height) {
        FragmentActivity activity = getActivity();
        if (textureView != null && activity != null) {
            getActivity().getWindowManager().getDefaultDisplay().getRotation();
            int orientation = getResources().getConfiguration().orientation;
            // Passes the current screen orientation along with the size. A ChipSizeException moves
            // the presenter to ERROR and is logged as "ConfigurePreviewSizeError".
            try {
                textureView.setPreviewSize(width, height, orientation);
            } catch (ChipSizeException e) {
                FaceVerificationPresenter presenter = this.presenter;
                presenter.updateState(ScreenState.ERROR);
                ((AnalyticsReporter) presenter.errorReporter).logException("ConfigurePreviewSizeError", e);
            }
        }
    }

    public final void showProgressOverlay() {
        // Touches the view directly, so it must run on the UI thread. showProgress and
        // hideProgressOnUi take care of that.
        progressOverlay.setVisibility(View.VISIBLE);
    }

    public final void hideProgressOverlay() {
        progressOverlay.setVisibility(View.GONE);
    }
}
