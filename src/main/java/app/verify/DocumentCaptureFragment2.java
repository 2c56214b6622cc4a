/*
 * Hosts the camera preview for photographing a document and forwards camera, permission, dialog
 * and review events to a ChipStatusHandler presenter. onAttach builds the presenter once, from
 * process-wide holders and a set of use cases that all share one StepPresenter state store, so
 * every lifecycle method reads and writes the same FlowState through
 * presenter.components.scanSession.stateStore.state. Views are bound in onViewCreated. onResume
 * checks multi-window mode and camera permission, installs a crash handler and starts the preview,
 * and onPause closes the camera and restores the saved handler. Dialog and review callbacks end
 * the flow through the presenter's finishWith, usually with CANCEL after recording a cancel
 * reason.
 */
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.res.LayoutIds;
import app.res.ViewIds;

import asia.liquidinc.ekyc.applicant.common.ui.FullWidthTextureView;
import asia.liquidinc.ekyc.applicant.common.ui.ProgressOverlayView;
import asia.liquidinc.ekyc.applicant.common.ui.widget.LiquidRoundRectCroppedOverlayView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentFrameView;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentHeaderView;

import java.io.IOException;
import java.util.ArrayList;

public class DocumentCaptureFragment2 extends Fragment implements MarkerInterface5, CameraListener, DetectionCallback, LifecycleListener, OpenCloseListener, PreviewListener, CompletionListener, ResultCallback8 {

    /**
     * Created only in the first onAttach and reused when the fragment attaches again; every
     * callback below reaches the shared flow state through it.
     */
    public ChipStatusHandler presenter;
    /**
     * Built in onAttach together with the presenter. It is opened by startCamera and
     * onPreviewSizeChanged and paused and closed by onPause.
     */
    public Camera2Controller cameraController;
    public FullWidthTextureView textureView = null;
    public TextView hintText;
    public TextView statusText;
    public DocumentHeaderView headerView;
    public DocumentFrameView frameView;

    public LiquidRoundRectCroppedOverlayView cropOverlay;

    /**
     * The baseline that onConfigurationChanged diffs against. It is first set in onCreate from the
     * current resources and replaced by a copy after every change.
     */
    public Configuration lastConfiguration;
    /**
     * Becomes true when the surface size reported to onPreviewSizeChanged differs from the preview
     * size and the texture view is resized.
     */
    public boolean previewSizeChanged;
    public BackPressCallback lifecycleObserver;
    public ProgressOverlayView progressOverlay;

    public final DocumentHeaderUpdater viewModel = new DocumentHeaderUpdater();
    public final ChipTextUpdater settingsStore = new ChipTextUpdater();
    public final DocumentFrameUpdater eventLog = new DocumentFrameUpdater();

    /**
     * The process default handler, saved before CrashHandler2 is installed in onResume and put
     * back in onPause; it is read again from the current default on each resume.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public final CameraCallbacks cameraCallbacks = new CameraCallbacks(this);

    public final DebugLogger orientationTracker = ObjectFactory.createDefaultState();

    public DocumentCaptureFragment2() {
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        previewSizeChanged = false;
        lastConfiguration = new Configuration();
    }

    /**
     * Dismisses the review overlay only when a fragment with the review tag is present and is a
     * ReviewScreenFragment2; otherwise it does nothing.
     */
    public static void dismissReviewScreen(Activity activity, FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag("common.ui.ReviewScreenFragment");
        ReviewScreenFragment2 dialog = (ReviewScreenFragment) (fragment instanceof ReviewScreenFragment2 ? (ReviewScreenFragment2) fragment : null);
        if (dialog != null) {
            dialog.dismissOverlay();
        }
    }

    /**
     * Creates a new review screen that holds the captured bitmap and shows it inside the review
     * container.
     */
    public static void addReviewScreen(Bitmap bitmap, Activity activity, FragmentManager fragmentManager) {
        ReviewScreenFragment2 dialog = new ReviewScreenFragment();
        dialog.capturedBitmap = bitmap;
        dialog.showReview(ViewIds.reviewContainer, fragmentManager);
    }

    public final ChipStatusHandler getPresenter() {
        return presenter;
    }

    public static void updateDisplayRotation(DocumentCaptureFragment2 fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (fragment.textureView != null && activity != null) {
            fragment.getActivity().getWindowManager().getDefaultDisplay().getRotation();
            fragment.textureView.getClass();
        }
    }

    /**
     * Dismisses the permission-refused dialog only if it exists and still has a fragment manager,
     * so a second hide does nothing.
     */
    public static void hideRestartDialog(Activity activity, FragmentManager fragmentManager) {
        CameraPermissionRefusedDialogFragment dialog = CameraPermissionRefusedDialogFragment.find(fragmentManager);
        if (dialog == null) return;
        if (dialog.getFragmentManager() != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns early if the permission-refused dialog is already present, so repeated calls from
     * onResume and from the permission result never stack two dialogs.
     */
    public static void showRestartDialog(Activity activity, FragmentManager fragmentManager) {
        CameraPermissionRefusedDialogFragment dialog = CameraPermissionRefusedDialogFragment.find(fragmentManager);
        if (dialog != null) return;
        CameraPermissionRefusedDialogFragment dialogVar = new CameraPermissionRefusedDialogFragment();
        dialogVar.showIfAbsent(fragmentManager);
    }

    /**
     * Registers the back-press callback with the activity's dispatcher once the activity exists;
     * onDestroy removes it.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lifecycleObserver = new BackPressCallback(this);
        requireActivity().getOnBackPressedDispatcher().addCallback(lifecycleObserver);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the review result listener at creation so that review answers reach
        // onFlashModeChanged. The configuration copy taken next is the first baseline for
        // onConfigurationChanged.
        registerReviewListener();
        lastConfiguration = new Configuration(getResources().getConfiguration());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The whole object graph is built only while presenter is null. A re-attach skips it and
        // only rebinds the view and host below.
        if (this.presenter == null) {
            ScreenArguments keywords = BundleReader.fromBundle(requireArguments());
            Context applicationContext = context.getApplicationContext();
            PermissionUtil permissionComponent = new PermissionUtil();
            Context ctx = applicationContext.getApplicationContext();

            // Each holder field here is filled on first use and then reused, so these instances
            // are shared by every fragment created in the process.
            if (ProcessorHolder.instance == null) {
                ErrorReporter emitter = ErrorReporterProvider.get();
                ProcessorHolder.instance = new StepPresenter(emitter);
            }
            StepPresenter stateStore = ProcessorHolder.instance;

            ErrorReporter emitter = ErrorReporterProvider.get();

            DebugLogger logger2 = new DebugLogger();

            if (SharedReaderHolder.sharedReader == null) {
                SharedReaderHolder.sharedReader = new FrameAnalyzer();
            }
            FrameAnalyzer resultCache = SharedReaderHolder.sharedReader;

            ChipLayoutState frameProcessor = SharedInstanceHolder2.getSharedInstance();
            CardImageAnalyzer sessionStore = CardImageAnalyzerProvider.getInstance(ctx);
            StoreHolder deviceInfo = DefaultServices.getInstance();
            DefaultFeedbackConfig loaderCallback = new DefaultFeedbackConfig();
            VibrationController assetLoader = new VibrationController(ctx, loaderCallback);
            SideTracker timeSource = SensorMonitorProvider.provide();
            ImageProcessor deviceStorage = ServiceLocator3.getInstance(ctx);
            PaintController scheduler = SkProvider.getInstance();

            if (ChipReaderHolder.instance == null) {
                ChipReaderHolder.instance = new ResultHolder2();
            }
            ResultHolder2 tokenCache = ChipReaderHolder.instance;

            ServiceRequests imageStore = SdkFactory.getInstance(ctx);

            ChipSessionStore store = ChipSessionStores.get();

            if (Registry.instance == null) {
                BitmapImageConverter preferences = new BitmapImageConverter(ctx);
                Registry.instance = new LogLevelProvider(preferences);
            }
            LogLevelProvider preferenceRepository = Registry.instance;

            if (SharedState2.instance == null) {
                SharedState2.instance = new Settings2();
            }
            Settings2 configStore = SharedState2.instance;

            if (FrameBufferHolder.instance == null) {
                FrameBufferHolder.instance = new FrameBuffer();
            }
            FrameBuffer componentProvider = FrameBufferHolder.instance;

            // Both schedulers use id 3. The same id is later passed to ChipReadingFactory.create
            // and to the uncaught-handler calls in onResume and onPause.
            SchedulerProvider primaryScheduler = ProcessorRegistry.networkMain(3);
            SchedulerProvider secondaryScheduler = ProcessorRegistry.networkSub1(3);

            // One SessionHolder2 is shared by VerificationFlow and StreamBuffer, and most use
            // cases below take the same stateStore, so they all act on one flow state.
            SessionHolder2 model3 = new SessionHolder2();

            NfcVideoDownloader tagger = ServiceProvider.getInstance(ctx);

            ServiceBinding serviceBinding = new ServiceBinding(sessionStore, stateStore);
            ArgumentsUseCase argumentsUseCase = new ArgumentsUseCase(keywords, stateStore, emitter);
            ErrorReporter deviceEmitter = ErrorReporterProvider.get();
            DeviceUseCase deviceUseCase = new DeviceUseCase(keywords, stateStore, deviceInfo, assetLoader, timeSource, deviceEmitter);
            CacheUseCase cacheUseCase = new CacheUseCase(componentProvider, resultCache, stateStore, logger2);
            CropPipeline storageUseCase = new CropPipeline(deviceStorage, frameProcessor, scheduler, deviceInfo, stateStore, tokenCache);
            SessionUseCase sessionUseCase = new SessionUseCase(deviceInfo, sessionStore, stateStore, tokenCache);
            ScheduleUseCase scheduleUseCase = new ScheduleUseCase(stateStore, scheduler);
            StartUseCase startUseCase = new StartUseCase(stateStore);
            ReadResultUseCase readResultUseCase = new ReadResultUseCase(resultCache);
            WriteResultUseCase writeResultUseCase = new WriteResultUseCase(resultCache);
            ProcessFrameUseCase processFrameUseCase = new ProcessFrameUseCase(frameProcessor);
            ApiPair frameResultUseCase = new ApiPair(frameProcessor, resultCache);
            ReleaseFrameUseCase releaseFrameUseCase = new ReleaseFrameUseCase(frameProcessor);
            ClearResultUseCase clearResultUseCase = new ClearResultUseCase(resultCache);
            ChipStatusHolder captureImageUseCase = new ChipStatusHolder(stateStore, scheduler, primaryScheduler, secondaryScheduler, imageStore);
            RestoreStateUseCase restoreStateUseCase = new RestoreStateUseCase(stateStore);
            ResetStateUseCase resetStateUseCase = new ResetStateUseCase(stateStore);
            ScanSessionUseCase scanSessionUseCase = new ScanSessionUseCase(stateStore);
            StepUseCase stepUseCase = new StepUseCase(stateStore);
            CancelReasonUseCase cancelReasonUseCase = new CancelReasonUseCase(stateStore);
            ResultPopulator confirmUseCase = new ResultPopulator(keywords, stateStore, configStore, scheduler, store, preferenceRepository, emitter);
            ChipErrorMapper rejectUseCase = new ChipErrorMapper(keywords, emitter, stateStore, preferenceRepository);
            Resetter closeUseCase = new Resetter(stateStore, tagger, configStore);
            GuideUseCase guideUseCase = new GuideUseCase(stateStore);
            VerificationFlow captureFlowUseCase = new VerificationFlow(keywords, logger2, emitter, model3, primaryScheduler, secondaryScheduler, stateStore, configStore, scheduler, imageStore);
            StreamBuffer imageReviewUseCase = new StreamBuffer(model3, primaryScheduler, secondaryScheduler, imageStore, store, stateStore);
            FrameCleanupUseCase frameCleanupUseCase = new FrameCleanupUseCase(frameProcessor);
            CaptureCompleteUseCase captureCompleteUseCase = new CaptureCompleteUseCase(stateStore);
            ReviewChoiceUseCase reviewChoiceUseCase = new ReviewChoiceUseCase(stateStore);
            TimerUseCase timerUseCase = new TimerUseCase(scheduler);

            // Arguments are positional and must match the ChipComponents constructor order.
            ChipComponents nfcReadingComponent = new ChipComponents(serviceBinding, argumentsUseCase, deviceUseCase, cacheUseCase, storageUseCase, sessionUseCase, scheduleUseCase, startUseCase, readResultUseCase, writeResultUseCase,
                    processFrameUseCase, frameResultUseCase, releaseFrameUseCase, clearResultUseCase, captureImageUseCase, restoreStateUseCase, resetStateUseCase, scanSessionUseCase, stepUseCase, cancelReasonUseCase, confirmUseCase,
                    rejectUseCase, closeUseCase, guideUseCase, captureFlowUseCase, imageReviewUseCase, frameCleanupUseCase, captureCompleteUseCase, reviewChoiceUseCase, timerUseCase);

            ErrorReporter presenterEmitter = ErrorReporterProvider.get();
            // The presenter gets its own reporter from ErrorReporterProvider. The camera
            // controller receives this fragment and the presenter in two listener roles.
            ChipStatusHandler nfcReadingPresenter = new ChipStatusHandler(permissionComponent, nfcReadingComponent, presenterEmitter);
            this.presenter = nfcReadingPresenter;

            cameraController = ChipReadingFactory.create(this, nfcReadingPresenter, nfcReadingPresenter, 3);
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A host that implements ChipCommandMarker is bound to the presenter as activity, with
            // this fragment as view. Any other host gets an OnAttachError log and an ERROR result,
            // and neither field is set.
            if (activity instanceof ChipCommandMarker) {
                ChipStatusHandler p = presenter;
                ChipCommandMarker host = (ChipCommandMarker) activity;
                p.view = this;
                p.activity = host;
            } else {
                ChipStatusHandler p = presenter;
                p.logger.getClass();
                AnalyticsReporter reporter = (AnalyticsReporter) p.reporter;
                reporter.logTagged("OnAttachError", "");
                p.reportResult(ErrorType.ERROR);
            }
        }
    }

    /**
     * In multi-window mode the flow is locked and only the unsupported dialog is shown; the camera
     * is not started.
     */
    @Override
    public final void onResume() {
        super.onResume();
        boolean inMultiWindow = MultiWindowUtils.isInMultiWindow(getActivity());
        boolean permissionDenied = CameraPermissions.isCameraPermissionDenied(requireContext());
        ChipStatusHandler presenter = this.presenter;
        FlowState flowState = presenter.components.scanSession.stateStore.state;
        if (inMultiWindow) {
            flowState.locked = true;
            MarkerInterface5 view = presenter.view;
            MultiWindowState multiWindowState = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;
            ((DocumentCaptureFragment2) view).showMultiWindowDialog();
        } else {
            // The pending flag is set when a permanent denial sent the user to settings. On
            // return, a still-denied permission shows the restart dialog, while a granted one
            // clears the flag and hides the dialog.
            if (flowState.permissionSettingsPending) {
                if (permissionDenied) {
                    DocumentCaptureFragment2 view = (DocumentCaptureFragment2) presenter.view;
                    view.showRestartDialogWhenAttached();
                } else {
                    flowState.permissionSettingsPending = false;
                    DocumentCaptureFragment2 view2 = (DocumentCaptureFragment2) presenter.view;
                    view2.hideRestartDialogWhenAttached();
                }
            }
            DocumentCaptureFragment2 view = (DocumentCaptureFragment2) presenter.view;
            view.orientationTracker.getClass();
            // The current default handler is saved before CrashHandler2 replaces it, and the same
            // handler is registered for id 3, so onPause can undo both.
            view.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            CrashHandler2 handler = new CrashHandler2(view);
            Thread.setDefaultUncaughtExceptionHandler(handler);
            ProcessorRegistry.setUncaughtHandlers(3, handler);
            // The preview starts only when permission is granted and resolveStep returns something
            // other than 0 or 10; with permission denied, starting is left to the permission flow.
            if (!permissionDenied) {
                int status = flowState.resolveStep();
                if (status == 0) {
                    return;
                }
                if (status == 10) {
                    return;
                }
                DocumentCaptureFragment2 view2 = (DocumentCaptureFragment2) presenter.view;
                view2.startPreview();
            }
        }
    }

    /**
     * Queues the review screen, with the captured bitmap, through FragmentLauncher.
     */
    public final void showCapturedImage(Bitmap bitmap) {
        FragmentLauncher.showDialogOnUiThread(this, (activity, fm) -> addReviewScreen(bitmap, activity, fm));
    }

    /**
     * The surface listener is installed first, so a surface that appears later still starts the
     * camera. When the surface already exists, startCamera runs 500 ms later on the main looper,
     * and nothing is posted if the fragment has no activity.
     */
    public final void startPreview() {
        textureView.setSurfaceTextureListener(new PreviewSurfaceListener(this));
        if (textureView.isAvailable()) {
            Runnable runnable = this::startCamera;
            Context context = getActivity();
            if (context != null) {
                new Handler(context.getMainLooper()).postDelayed(runnable, 500);
            }
        }
    }

    /**
     * Does nothing when the fragment has no context, for example after detach.
     */
    public final void startCamera() {
        Context context = getContext();
        if (context == null) return;
        cameraController.initCamera(context, 2);
    }

    /**
     * Resizes the texture view to w by h for the current orientation. A ChipSizeException is
     * logged as ConfigurePreviewSizeError and ends the flow with an ERROR result. Nothing happens
     * without a texture view or an activity.
     */
    public final void configurePreviewSize(int w, int h) {
        FragmentActivity context = getActivity();
        if (textureView != null && context != null) {
            getActivity().getWindowManager().getDefaultDisplay().getRotation();

            int o = getResources().getConfiguration().orientation;
            textureView.getClass();
            try {
                FullWidthTextureView textureViewVar = textureView;
                textureViewVar.setPreviewSize(w, h, o);
            } catch (ChipSizeException ex) {
                ChipStatusHandler p = presenter;
                p.logger.getClass();
                AnalyticsReporter reporter = (AnalyticsReporter) p.reporter;
                String str = "ConfigurePreviewSizeError";
                reporter.logException(str, ex);
                ErrorType result = ErrorType.ERROR;
                p.reportResult(result);
            }
        }
    }

    /**
     * Runs showProgress on the UI thread and drops the request when there is no activity;
     * progressOverlay must already be bound by bindViews.
     */
    public final void showProgressOnUiThread() {
        Runnable runnable = this::showProgress;
        Activity callback = getActivity();
        if (callback != null) {
            callback.runOnUiThread(runnable);
        }
    }

    public final void showProgress() {
        ProgressOverlayView overlay = progressOverlay;
        overlay.setVisibility(View.VISIBLE);
    }

    public final void hideProgressOnUiThread() {
        Runnable runnable = this::hideProgress;
        Activity callback = getActivity();
        if (callback != null) {
            callback.runOnUiThread(runnable);
        }
    }

    public final void hideProgress() {
        ProgressOverlayView overlay = progressOverlay;
        overlay.setVisibility(View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.documentCapture, container, false);
        return view;
    }

    /**
     * Clears the controller's closing flag while holding the controller's monitor.
     */
    public final void disableCaptureFlag() {
        Camera2Controller controller = cameraController;
        synchronized (controller) {
            controller.closing = false;
        }
    }

    /**
     * The card detector model is loaded before views are bound. An IOException is wrapped and
     * reported to the step binding as UNEXPECTED, and view setup still continues.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean permissionDenied = CameraPermissions.isCameraPermissionDenied(requireContext());

        ChipStatusHandler presenter = this.presenter;

        ServiceBinding proxy = presenter.components.serviceBinding;
        proxy.getClass();
        try {
            CardImageAnalyzer sessionStore = proxy.config;
            sessionStore.getClass();
            try {
                ((TfliteCardDetector) sessionStore.frameSource).loadModel();
            } catch (IOException e) {
                throw new IoWrapperException(e);
            }
        } catch (IoWrapperException ex) {
            proxy.binding.onStepFailure(ErrorCode.UNEXPECTED, ex);
        }

        ChipStatusHandler p4 = presenter;
        ((DocumentCaptureFragment2) p4.view).bindViews();

        FlowState s = p4.components.scanSession.stateStore.state;

        // A fresh creation logs a session event built from sessionInfo and a fixed code. A
        // re-creation while stage is 9 sets cardCaptureFlow to 1, the same rule
        // onConfigurationChanged applies on a screen resize.
        if (savedInstanceState == null) {
            ErrorReporter errorHandler = p4.reporter;
            Quad eventName = SessionInfoFactory.createInfo(s.sessionInfo, "71");
            ArrayList imageParts = new ArrayList<>();
            String part1 = eventName.toString();
            EventPayload part2 = new EventPayload(part1, imageParts);
            ((AnalyticsReporter) errorHandler).logEvent(part2);
        } else if (s.stage == 9) {
            s.retryCounter.cardCaptureFlow = 1;
        }

        // When the camera permission is denied, the permission dialog is queued instead.
        if (permissionDenied) {
            DocumentCaptureFragment2 fw = (DocumentCaptureFragment2) p4.view;
            fw.getClass();
            FragmentLauncher.showDialogOnUiThread(fw, new CameraPermissionDialogLauncher());
        }
    }

    /**
     * Stores child views in fields and attaches a global layout listener to the root, texture,
     * header, frame, guide image and capture area. startPreview, configurePreviewSize and the
     * progress methods read these fields, so this must run first. Without a root view nothing is
     * bound.
     */
    public final void bindViews() {
        View view = getView();
        if (view == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewLayoutListener2(this, view));
        (textureView = (FullWidthTextureView) view.findViewById(ViewIds.previewTexture)).getViewTreeObserver()
                .addOnGlobalLayoutListener(new GlobalLayoutHandler(this));
        (headerView = (DocumentHeaderView) view.findViewById(ViewIds.documentHeader)).setBackButtonListener(new ChipCaptureClickListener(this));
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
        (frameView = (DocumentFrameView) view.findViewById(ViewIds.documentFrame)).getViewTreeObserver()
                .addOnGlobalLayoutListener(new LayoutListener3(this));
        ImageView guideImage = (ImageView) view.findViewById(ViewIds.guideImage);
        guideImage.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener2(this, guideImage));
        RelativeLayout captureArea = (RelativeLayout) view.findViewById(ViewIds.captureArea);
        captureArea.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutAnchorListener(this, captureArea));
        cropOverlay = (LiquidRoundRectCroppedOverlayView) view.findViewById(ViewIds.cropOverlay);
        hintText = (TextView) view.findViewById(ViewIds.hintText);
        progressOverlay = (ProgressOverlayView) view.findViewById(ViewIds.progressOverlay);
        statusText = (TextView) view.findViewById(ViewIds.statusText);
    }

    /**
     * Shows the MULTI_WINDOW_UNSUPPORTED error dialog once; the user's answer comes back through
     * onResult(MultiWindowState).
     */
    public final void showMultiWindowDialog() {
        MultiWindowState multiWindowState = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;
        FragmentLauncher.showDialogOnUiThread(this, (activity, fm) -> {
            MultiWindowErrorDialogFragment dialog = MultiWindowErrorDialogFragment.newInstance(multiWindowState);
            dialog.showOnce(fm);
        });
    }

    /**
     * Removes the back-press callback added in onActivityCreated.
     */
    @Override
    public final void onDestroy() {
        lifecycleObserver.remove();
        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChipStatusHandler handler = presenter;
        Configuration lastConfig = lastConfiguration;
        handler.getClass();

        // The bits set in diff mark each configuration field that differs from the last one seen.
        int diff = newConfig.diff(lastConfig);
        DebugLogger logs = handler.logger;
        ConfigChangeLogger.log(diff);
        logs.getClass();
        // screen size or smallest screen size changed
        int mask = 0x400;
        // Example: a diff of 0xC00 sets both flags, while 0x80, an orientation change alone, sets
        // neither and leaves the retry counter as it is.
        boolean screenSizeChanged = (diff & mask) != 0;
        int mask2 = 0x800;
        boolean smallestSizeChanged = (diff & mask2) != 0;
        if (screenSizeChanged || smallestSizeChanged) {
            FlowState flow = handler.components.scanSession.stateStore.state;
            // Only stage 9 is affected, and the counter is set to 1 rather than incremented, so
            // repeated resizes give the same value.
            if (flow.stage == 9) {
                flow.retryCounter.cardCaptureFlow = 1;
            }
        }

        // The new configuration is copied so the next diff compares against it, not against the
        // first one.
        lastConfiguration = new Configuration(newConfig);
    }

    /**
     * Mirrors onResume and the camera restart in onPreviewSizeChanged. The camera is closed and
     * marked paused and its background thread is stopped. The saved default handler is then
     * restored when one exists, and the id 3 handlers are cleared.
     */
    @Override
    public final void onPause() {
        super.onPause();
        ChipStatusHandler handler = presenter;
        Camera2Controller viewState = ((DocumentCaptureFragment2) handler.view).cameraController;
        viewState.closeCamera();
        viewState.paused = true;
        viewState.backgroundThread.stop();
        viewState.settingsHolder.onStarted();
        DocumentCaptureFragment2 view = (DocumentCaptureFragment2) handler.view;
        view.orientationTracker.getClass();
        Thread.UncaughtExceptionHandler exceptionHandler = view.defaultExceptionHandler;
        if (exceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }
        ProcessorRegistry.clearUncaughtHandlers(3);
    }

    /**
     * Starts the controller's preview on the texture view's surface; a PreviewSizeException from
     * the controller propagates to the caller.
     */
    @Override
    public final void onSurfaceAvailable() throws PreviewSizeException {
        FullWidthTextureView textureView2 = textureView;
        SurfaceTexture texture = textureView2.getSurfaceTexture();
        cameraController.startPreview(texture);
    }

    /**
     * If the preview size matches the reported surface in either order, the camera is reopened.
     * For example, a preview of 1920 by 1080 and a surface of 1080 by 1920 pass both checks. Any
     * other pair marks the size as changed and resizes the texture view instead.
     */
    @Override
    public final void onPreviewSizeChanged(int width, int height) {
        DebugLogger logs = orientationTracker;
        FullWidthTextureView o = textureView;
        o.getPreviewWidth();
        o.getPreviewHeight();
        logs.getClass();
        FullWidthTextureView b = textureView;
        int w2 = b.getPreviewWidth();
        int h2 = b.getPreviewHeight();
        // preview already matches the surface in either orientation
        if (w2 == width || w2 == height) {
            if (h2 == height || h2 == width) {
                // Without a context the camera stays as it is and nothing else happens.
                Context callback = getContext();
                if (callback != null) {
                    Camera2Controller viewState = cameraController;
                    viewState.paused = false;
                    viewState.backgroundThread.start2();
                    viewState.settingsHolder.onStopped();
                    viewState.openCamera(callback, 2);
                    return;
                }
                return;
            }
        }
        previewSizeChanged = true;
        configurePreviewSize(width, height);
    }

    /**
     * Asks for the camera permission with request code 200, the code that
     * onRequestPermissionsResult matches.
     */
    @Override
    public final void onStopped() {
        DocumentCaptureFragment2 captureFragment = (DocumentCaptureFragment2) presenter.view;
        captureFragment.requestPermissions(new String[]{"android.permission.CAMERA"}, 200);
    }

    /**
     * A grant does nothing here. A denial without rationale counts as permanent: the flag for
     * returning from settings is set and the restart dialog is shown. A denial with rationale
     * cancels with reason 5. Other request codes are ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String cameraPermission = "android.permission.CAMERA";
        boolean permanentlyDenied = !shouldShowRequestPermissionRationale(cameraPermission);
        ChipStatusHandler handler = presenter;
        if (requestCode == 200) {
            PermissionUtil util = handler.permissionUtil;
            util.getClass();
            boolean cameraGranted = PermissionUtil.isGranted(grantResults);
            if (!cameraGranted) {
                ChipComponents sessionState = handler.components;
                if (permanentlyDenied) {
                    sessionState.scanSession.stateStore.state.permissionSettingsPending = true;
                    DocumentCaptureFragment2 captureFragment = (DocumentCaptureFragment2) handler.view;
                    captureFragment.showRestartDialogWhenAttached();
                } else {
                    sessionState.cancelReason.execute(5);
                    handler.finishWith(ResultCode.CANCEL);
                }
            }
        } else {
            handler.getClass();
        }
    }

    public final void showRestartDialogWhenAttached() {
        FragmentLauncher.showDialogOnUiThread(this, DocumentCaptureFragment2::showRestartDialog);
    }

    public final void hideRestartDialogWhenAttached() {
        FragmentLauncher.showDialogOnUiThread(this, DocumentCaptureFragment2::hideRestartDialog);
    }

    /**
     * The registered listener passes each review answer to onFlashModeChanged.
     */
    public final void registerReviewListener() {
        FragmentLauncher.showDialogOnUiThread(this, (activity, fm) -> ReviewScreenFragment2.registerResultListener(fm, this, this::onFlashModeChanged));
    }

    public final void dismissReviewScreenWhenAttached() {
        FragmentLauncher.showDialogOnUiThread(this, DocumentCaptureFragment2::dismissReviewScreen);
    }

    /**
     * Ordinal 0 records review choice 1 and ordinal 1 records choice 2. Any other action returns
     * without marking the review answered or restarting the preview.
     */
    public final void onFlashModeChanged(CaptureAction captureAction) {
        int ordinal = captureAction.ordinal();
        ChipStatusHandler p;
        if (ordinal == 0) {
            p = presenter;
            ChipComponents sessionState2 = p.components;
            sessionState2.reviewChoice.execute(1);
        } else {
            if (ordinal == 1) {
                p = presenter;
                ChipComponents sessionState3 = p.components;
                sessionState3.reviewChoice.execute(2);
            } else {
                return;
            }
        }
        ChipComponents sessionState = p.components;
        FlowState flowState = sessionState.scanSession.stateStore.state;
        flowState.reviewAnswered = true;

        DocumentCaptureFragment2 p2 = (DocumentCaptureFragment2) p.view;
        p2.startPreview();
    }

    /**
     * Hides the progress overlay, runs the capture-complete step and marks the presenter finished,
     * then posts CAPTURE to the host, which must be a ChipVerificationActivity.
     */
    @Override
    public final void onCaptureStarted(DocumentSource documentSource) {
        ChipStatusHandler handler = presenter;
        DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) handler.view;
        fragment.hideProgressOnUiThread();
        ChipComponents sessionState = handler.components;
        sessionState.captureComplete.execute();

        handler.finished = true;

        ChipCommandMarker host = handler.activity;
        RouteModel captured = RouteModel.CAPTURE;
        ((ChipVerificationActivity) host).postReadResult(captured);
    }

    /**
     * Cancels with reason 5, the same reason used when the permission request is denied with
     * rationale.
     */
    @Override
    public final void onStarted() {
        ChipStatusHandler handler = presenter;
        handler.getClass();

        ChipComponents sessionState = handler.components;
        sessionState.cancelReason.execute(5);

        handler.finishWith(ResultCode.CANCEL);
    }

    /**
     * Opens the system settings page for this app, addressed by a package URI built from the
     * package name.
     */
    @Override
    public final void onOpen() {
        DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter.view;
        fragment.getClass();

        Context context = fragment.requireContext();
        String packageName = context.getPackageName();

        Uri packageUri = Uri.fromParts("package", packageName, null);

        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);

        fragment.startActivity(intent);
    }

    /**
     * Records cancel reason 1 before finishing with CANCEL.
     */
    @Override
    public final void onClose() {
        ChipStatusHandler handler = presenter;
        handler.getClass();

        ChipComponents sessionState = handler.components;
        sessionState.cancelReason.execute(1);

        handler.finishWith(ResultCode.CANCEL);
    }

    /**
     * OK populates the confirmed result and any other code reports it as rejected. The loop body
     * runs once, and close.reset runs in both cases.
     */
    @Override
    public final void onResult(ResultCode result) {
        ChipStatusHandler handler;
        while (true) {
            if (result == ResultCode.OK) {
                handler = presenter;
                ChipComponents s = handler.components;
                s.confirm.populate();
                break;
            } else {
                handler = presenter;
                ChipComponents s = handler.components;
                s.reject.reportResult();
                break;
            }
        }

        ChipComponents sessionState = handler.components;
        sessionState.close.reset();
    }

    /**
     * The primary error is cleared from the flow state before the flow finishes with CANCEL.
     */
    @Override
    public final void onClear() {
        ChipStatusHandler handler = presenter;
        handler.components.scanSession.stateStore.state.primaryError = null;
        handler.finishWith(ResultCode.CANCEL);
    }

    @Override
    public final void onNoticeShown() {
        presenter.getClass();
    }

    @Override
    public final void onDone() {
        ChipStatusHandler p = presenter;
        p.finishWith(ResultCode.CANCEL);
    }

    /**
     * Only ordinal 0 cancels, with reason 7; other states are ignored.
     */
    @Override
    public final void onResult(MultiWindowState multiWindowState) {
        ChipStatusHandler handler = presenter;
        handler.getClass();
        if (multiWindowState.ordinal() == 0) {
            handler.components.cancelReason.execute(7);
            handler.finishWith(ResultCode.CANCEL);
        }
    }
}
