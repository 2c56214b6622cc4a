/*
 * Runs the document photo capture screen and forwards its camera, dialog, permission and lifecycle
 * callbacks to a CaptureResultHandler stored in presenter. onAttach builds that handler once. It
 * wires many use cases around one session store and image list, which are kept in static holders
 * and created lazily, so later fragments reuse them. onAttach then binds this fragment as the
 * handler's view and the host activity as its MrzCallback. onViewCreated binds the views and then
 * takes one of two paths: it interrupts the stage of a session already in progress, or it resets
 * the session, picks a flow mapper and opens the camera or asks for permission. onResume installs
 * a crash handler and arms the preview, and onPause undoes both; dialogs go through
 * FragmentLauncher.showDialogOnUiThread using the static helpers here.
 */
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.res.LayoutIds;
import app.res.ViewIds;
import asia.liquidinc.ekyc.applicant.common.ui.CapturedImageView;
import asia.liquidinc.ekyc.applicant.common.ui.FullWidthTextureView;
import asia.liquidinc.ekyc.applicant.common.ui.ProgressOverlayView;
import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidRoundImageButton;
import asia.liquidinc.ekyc.applicant.common.ui.widget.LiquidGuidanceToastView;
import asia.liquidinc.ekyc.applicant.common.ui.widget.LiquidReclinableCroppedOverlayView;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentHeaderView;
import asia.liquidinc.ekyc.applicant.document.photo.manual.ui.ManualDocumentFrameView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One instance receives the camera, lifecycle, dialog, review and restart callbacks of all the
 * implemented interfaces. Most of them delegate to presenter, whose view field is this fragment
 * once onAttach has run, so presenter must exist before any of them fires.
 */
public class DocumentCaptureFragment extends Fragment implements MarkerInterface5, CaptureCallback, ScanLifecycle, CameraListener,
        LifecycleListener, OpenCloseListener, CaptureRestartListener, ResultCallback8, CompletionListener {

    /**
     * Created only when null in onAttach and kept across re-attaches, so session wiring survives a
     * detach and reattach; any callback before the first onAttach would dereference null.
     */
    public CaptureResultHandler presenter;
    public FullWidthTextureView textureView = null;
    public final DebugLogger eventLog = ObjectFactory.createDefaultState();
    public CapturedImageView capturedImageView;
    public LiquidGuidanceToastView guidanceToastView;
    public LiquidRoundImageButton captureButton;
    public LiquidReclinableCroppedOverlayView croppedOverlayView;
    public DocumentHeaderView documentHeaderView;
    public ManualDocumentFrameView manualFrameView;
    public Camera2Controller cameraController;
    public ProgressOverlayView progressOverlayView;
    /**
     * Captured at construction and again in onResume just before CrashHandler is installed, so
     * onPause can put back whatever handler was in place; a null value is never restored.
     */
    public Thread.UncaughtExceptionHandler previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    public ScreenLifecycleObserver lifecycleObserver;
    public final DocumentHeaderUpdater uiTicker = new DocumentHeaderUpdater();
    public final PreviewUpdate screenTracker = new PreviewUpdate();
    public final VisibilityUpdater permissionTracker = new VisibilityUpdater();
    public final ImageUpdater cameraTracker = new ImageUpdater();
    /**
     * Set to true only in onPreviewSizeChanged, when the reported size differs from the texture
     * view's preview size and configurePreview is called.
     */
    public boolean previewResized = false;

    /**
     * Holds a copy of the resources configuration, taken in onActivityCreated and after each
     * onConfigurationChanged, so every diff compares against the configuration last seen rather
     * than the first one.
     */
    public Configuration lastConfiguration = new Configuration();

    /**
     * Looks the review screen up by its tag; the instanceof test turns a missing fragment or one
     * of another type into null, so the call does nothing then. The activity parameter gives it
     * the two-argument shape that FragmentLauncher.showDialogOnUiThread accepts as a method
     * reference.
     */
    public static void clearPreviousResult(Activity hostView, FragmentManager fragmentManager) {
        String tag = "common.ui.ReviewScreenFragment";
        Fragment candidate = fragmentManager.findFragmentByTag(tag);

        ReviewScreenFragment2 reviewScreen =
                candidate instanceof ReviewScreenFragment2 ? (ReviewScreenFragment2) candidate : null;

        if (reviewScreen != null) {
            reviewScreen.dismissOverlay();
        }
    }

    /**
     * The reason enum name always goes under "name". When source is non-null, the key of each
     * OcrField in source.fields is added to "reasons" in iteration order. Fields with keys k1 and
     * k2 give ["k1","k2"]. With a null source the "reasons" entry is absent, not empty.
     */
    public static void showAutoVerificationRestartDialog(ErrorDisplay reason, Hint source, Activity activity,
                                                         FragmentManager fragmentManager) {
        Bundle bundle = new Bundle();
        bundle.putString("name", reason.name());
        if (source != null) {
            ArrayList<String> reasonList = new ArrayList<>();
            Iterator iterator = source.fields.iterator();
            while (iterator.hasNext()) {
                reasonList.add(((OcrField) iterator.next()).key);
            }
            bundle.putStringArrayList("reasons", reasonList);
        }
        AutoVerificationRestartDialog dialog = new AutoVerificationRestartDialog();
        dialog.setArguments(bundle);
        dialog.showIfAbsent(fragmentManager);
    }

    /**
     * Document types in group 3 get the ZoomPreviewFragment variant and every other group gets
     * ReviewScreenFragment; either way the bitmap is assigned before showReview places the
     * fragment into the review container.
     */
    public static void showReviewScreenDialog(IdDocumentType documentType, Bitmap bitmap, Activity activity,
                                              FragmentManager fragmentManager) {
        ReviewScreenFragment2 fragment;
        if (documentType.groupId == 3) {
            fragment = new ZoomPreviewFragment();
        } else {
            fragment = new ReviewScreenFragment();
        }
        fragment.capturedBitmap = bitmap;
        fragment.showReview(ViewIds.reviewContainer, fragmentManager);
    }

    /**
     * Applies only the rotation transform to the captured image view, without touching preview
     * sizes; it does nothing until the texture view is bound and the fragment has an activity.
     */
    public static void applyPreviewRotation(DocumentCaptureFragment fragment, int width, int height) {
        FragmentActivity activity = fragment.getActivity();
        if ((fragment.textureView != null) && (activity != null)) {
            // The display rotation of the default display feeds configureTransform, so the image
            // matches how the device is currently turned.
            int rotation = fragment.getActivity().getWindowManager().getDefaultDisplay().getRotation();
            fragment.capturedImageView.configureTransform(width, height, rotation);
        }
    }

    /**
     * This acts only when the dialog is found and its getFragmentManager() is non-null.
     */
    public static void dismissPermissionRefusedDialog(Activity hostView, FragmentManager fragmentManager) {
        CameraPermissionRefusedDialogFragment dialog = CameraPermissionRefusedDialogFragment.find(fragmentManager);
        if (dialog != null) {
            if (dialog.getFragmentManager() != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * A new dialog is created only when none is found, so the repeated calls from onResume and
     * onRequestPermissionsResult do not stack several refusal dialogs.
     */
    public static void showPermissionRefusedDialog(Activity hostView, FragmentManager fragmentManager) {
        CameraPermissionRefusedDialogFragment existing = CameraPermissionRefusedDialogFragment.find(fragmentManager);
        if (existing == null) {
            CameraPermissionRefusedDialogFragment dialog = new CameraPermissionRefusedDialogFragment();
            dialog.showIfAbsent(fragmentManager);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before branching, but only the new-session path uses it, to choose between the
        // permission dialog and opening the camera.
        final boolean permissionNeeded = CameraPermissions.isCameraPermissionDenied(requireContext());
        // handler.view was set to this fragment in onAttach; views must be bound first because
        // postShowProgress and setupTextureListener use the fields bindViews fills.
        CaptureResultHandler handler = presenter;
        ((DocumentCaptureFragment) handler.view).bindViews();
        // A non-null saved state with an initialized session means the view is being recreated for
        // a session already in progress. Only the running stage is interrupted here; the session is
        // not reset and the camera is not reopened.
        if (savedInstanceState != null && handler.components.sessionHolder.sessionHolder.state.initialized) {
            // Interrupt a capture step that was running when the view was destroyed.
            VerificationState session = handler.components.sessionHolder.sessionHolder.state;
            int state = StateMapper.ordinal(session.state);
            // States 2, 6 and 10 each map to one capture stage: first, second and third. Any other
            // state leaves the session untouched and skips tryAdvance.
            if (state == 2 || state == 6 || state == 10) {
                // The state ordinal selects which progress record is flagged: 2 sets
                // frontProgress, 6 sets diagonalProgress and 10 sets backProgress, each with
                // cardCaptureFlow 1.
                int currentState = StateMapper.ordinal(session.state);
                if (currentState != 2) {
                    if (currentState != 6) {
                        if (currentState == 10) {
                            session.backProgress.cardCaptureFlow = 1;
                        }
                    } else {
                        session.diagonalProgress.cardCaptureFlow = 1;
                    }
                } else {
                    session.frontProgress.cardCaptureFlow = 1;
                }
                // tryAdvance runs only after the flag is set and only for those three states, so
                // the session sees the interrupted stage when it advances.
                session.tryAdvance();
            }
        } else {
            // New session: the store is the process-wide instance kept in ConfigHolder7.instance,
            // so it is reset before anything is written, and values from an earlier capture do not
            // carry over.
            StartCaptureUseCase startCapture = handler.components.startCapture;
            startCapture.store.reset();
            VerificationStateHandler2 store = startCapture.store;
            CaptureOptions options = startCapture.options;
            VerificationState session = store.state;
            // The session's documentType comes from getMode and its captureMode from getLevel; the
            // same two getters drive the flow selection below.
            session.documentType = options.getMode();
            session.captureMode = options.getLevel();
            CaptureMode method = options.getLevel();
            IdDocumentType documentType = options.getMode();
            boolean showReviewScreen = options.frontFlag;
            IntMapper flow;
            // Picks the step mapper; frontFlag (the review-screen option) chooses between the two
            // mappers in each case. Group 3 documents whose mode ordinal is 6 or 7 always take the
            // ErrorCodeMapper2/StatusCodeMapper2 pair. Otherwise comply-front gives
            // StatusCodeMapper3/ChipErrorMapper4, and non-comply front gives
            // ErrorCodeMapper2/StatusCodeMapper2. Non-comply back gives
            // DocumentErrorMapper/ChipStatusMapper. Example: comply mode on the front side with
            // frontFlag false yields ChipErrorMapper4.
            selectFlow: {
                if (documentType.groupId == 3) {
                    int ordinal = method.ordinal();
                    if (ordinal == 6 || ordinal == 7) {
                        flow = showReviewScreen ? new ErrorCodeMapper2() : new StatusCodeMapper2();
                        // Leaves the labelled block so the general comply/front selection below is
                        // skipped for these group 3 modes.
                        break selectFlow;
                    }
                }
                if (method.isComplyMode() && method.isFrontSide()) {
                    flow = showReviewScreen ? new StatusCodeMapper3() : new ChipErrorMapper4();
                } else if (!method.isComplyMode() && method.isFrontSide()) {
                    flow = showReviewScreen ? new ErrorCodeMapper2() : new StatusCodeMapper2();
                } else {
                    // Reaching this branch means the mode is not front-side; a comply mode that is
                    // not front-side has no mapper and throws, which aborts onViewCreated.
                    if (method.isComplyMode() || method.isFrontSide()) {
                        throw new UnsupportedOperationException("VerificationMethod : '" + method + "'");
                    }
                    flow = showReviewScreen ? new DocumentErrorMapper() : new ChipStatusMapper();
                }
            }
            session.indexMapper = flow;
            // Marks the session as started; when the view is later recreated with saved state,
            // this flag sends onViewCreated down the interrupt branch instead of resetting.
            startCapture.store.state.initialized = true;
            ItemList imageStore = startCapture.imageStore;
            // A new list replaces the shared image store's items, so images from a previous
            // session are not kept for this one.
            imageStore.items = new ArrayList<>();
            CaptureOptions currentOptions = startCapture.options;
            // The handler lookup can throw IllegalArgumentException for an unsupported
            // combination; that is caught and treated the same as a null result.
            ChipDocumentType requirement = ChipDocumentType.fromCaptureMode(currentOptions.getLevel(), 1);
            IdDocumentType requiredType = currentOptions.getMode();
            RequestPayload resolved = null;
            try {
                resolved = DocumentMethodRegistry.findHandler(requirement, requiredType);
            } catch (IllegalArgumentException e) {
                // An unsupported combination is reported below.
            }
            // With no handler, the store receives INVALID_FUNCTION_ARGUMENT and a KPI event with
            // code 3, carrying the document type and capture mode, is logged. Execution still
            // continues to the verificationStep check below.
            if (resolved == null) {
                startCapture.store.onStateChanged(VerificationErrorCode.INVALID_FUNCTION_ARGUMENT);
                IdDocumentType failedType = startCapture.options.getMode();
                CaptureMode failedMethod = startCapture.options.getLevel();
                VerifyIdRequest event = new VerifyIdRequest(3, failedType, failedMethod);
                ErrorReporter eventLogger = startCapture.eventLogger;
                NameValue payload = event.toError(null);
                ItemGroup logEvent = new ItemGroup("eventId", event.buildRequestKey(), payload);
                ((AnalyticsReporter) eventLogger).logKpi(logEvent);
            } else {
                // With a handler, the start time of the DOCUMENT step is stored from
                // elapsedRealtime, a monotonic clock that keeps counting through sleep and ignores
                // wall-clock changes.
                StepTimer recorder = startCapture.timeRecorder;
                ScanTarget step = ScanTarget.DOCUMENT;
                StepTimer recorderImpl = (StepTimer) recorder;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                recorderImpl.startTimes.put(step, elapsedRealtime);
            }
            // The session is read again through sessionHolder; a non-null verificationStep is
            // routed to handleFailure instead of opening the camera.
            VerificationState currentSession = handler.components.sessionHolder.sessionHolder.state;
            if (currentSession.verificationStep != null) {
                handler.handleFailure(currentSession.verificationStep);
            } else {
                // Stores the document type and capture mode on the presenter's timeoutHandler and
                // clears its sent flag for this new session.
                ReadyStateSender cameraConfig = handler.timeoutHandler;
                IdDocumentType configuredType = currentSession.documentType;
                CaptureMode configuredMethod = currentSession.captureMode;
                cameraConfig.pending = configuredType;
                cameraConfig.listenerRef = configuredMethod;
                cameraConfig.sent = false;
                // Without camera permission, a dialog is launched on the UI thread; otherwise the
                // progress overlay is shown before the camera use case starts the capture.
                if (permissionNeeded) {
                    DocumentCaptureFragment fragment = (DocumentCaptureFragment) handler.view;
                    FragmentLauncher.showDialogOnUiThread(fragment, new DialogLauncher2());
                } else {
                    ((DocumentCaptureFragment) handler.view).postShowProgress();
                    handler.components.openCamera.startCapture();
                }
            }
        }
    }

    /**
     * The bitmap and document type are captured by the lambda and handed to showReviewScreenDialog
     * once FragmentLauncher runs it on the UI thread.
     */
    public final void showResultScreen(Bitmap bitmap, IdDocumentType documentType) {
        FragmentLauncher.showDialogOnUiThread(this, (hostView, fragmentManager) ->
                showReviewScreenDialog(documentType, bitmap, hostView, fragmentManager));
    }

    /**
     * Decision ordinal 0 transitions the review reporter with 1 and ordinal 1 with 2; any other
     * decision returns early without marking the review as shown or re-arming the preview.
     */
    public final void onReviewDecision(CaptureAction decision) {
        int ordinal = decision.ordinal();
        CaptureResultHandler handler;
        if (ordinal != 0) {
            if (ordinal != 1) {
                return;
            }
            handler = presenter;
            handler.components.reviewReporter.transition(2);
        } else {
            handler = presenter;
            handler.components.reviewReporter.transition(1);
        }
        // After either decision the session records that the review was shown, and the texture
        // listener is set again so the camera reopens for the next step.
        handler.components.sessionHolder.sessionHolder.state.reviewShown = true;
        ((DocumentCaptureFragment) handler.view).setupTextureListener();
    }

    public final void showRestartDialog(ErrorDisplay reason, Hint source) {
        FragmentLauncher.showDialogOnUiThread(this, (hostView, fragmentManager) ->
                showAutoVerificationRestartDialog(reason, source, hostView, fragmentManager));
    }

    /**
     * The toast is shown on the UI thread. Dismissing it calls onGuidanceDismissed, which hands
     * control back to the presenter; with no activity attached the message is dropped.
     */
    public final void showGuidance(GuidanceMessage message) {
        // getViewLifecycleOwner is called when the task runs, so the fragment's view must still
        // exist at that moment.
        ContextAttacher action = context -> guidanceToastView.show(getViewLifecycleOwner(), message.text, this::onGuidanceDismissed);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UiThreadTask(action, activity));
        }
    }

    /** A page's hand guide (status SHOW_TOAST) is shown as the guidance toast. */
    public final void showDocumentKind(DocumentKind kind) {
        showGuidance(new GuidanceMessage(kind));
    }

    public final void showProgressOverlay() {
        progressOverlayView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the rotation transform and preview size, then copies the size into the captured image
     * view, swapping it unless orientation is 2 (landscape). Example: 1920x1080 in portrait gives
     * previewWidth 1080 and previewHeight 1920. A negative dimension throws ChipSizeException,
     * which is logged and ends the capture with ERROR.
     */
    public final void configurePreview(int width, int height) {
        FragmentActivity activity = getActivity();
        if ((textureView != null) && (activity != null)) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            int orientation = getResources().getConfiguration().orientation;
            capturedImageView.configureTransform(width, height, rotation);
            try {
                textureView.setPreviewSize(width, height, orientation);
                CapturedImageView imageView = this.capturedImageView;
                if (orientation == 2) {
                    if (width < 0 || height < 0) {
                        throw new ChipSizeException();
                    }
                    imageView.previewWidth = width;
                    imageView.previewHeight = height;
                } else {
                    if (height < 0 || width < 0) {
                        throw new ChipSizeException();
                    }
                    imageView.previewWidth = height;
                    imageView.previewHeight = width;
                }
                // requestLayout makes the image view measure again with the new preview
                // dimensions.
                imageView.requestLayout();
            } catch (ChipSizeException e) {
                CaptureResultHandler handler = presenter;
                ((AnalyticsReporter) handler.eventSink).logException("ConfigurePreviewSizeError", e);
                handler.finishWithError(ErrorType.ERROR);
            }
        }
    }

    /**
     * Runs GuidanceDismissedTask on the presenter's scheduler rather than inline on the toast
     * callback's thread.
     */
    public final void onGuidanceDismissed() {
        CaptureResultHandler handler = presenter;
        Dispatcher2 executor = handler.scheduler;
        GuidanceDismissedTask task = new GuidanceDismissedTask(handler);
        executor.post(task);
    }

    /**
     * Clears closing while holding the controller's own monitor, so the write is made under the
     * same lock as any code that synchronizes on the controller.
     */
    public final void unlockCapture() {
        Camera2Controller controller = this.cameraController;
        synchronized (controller) {
            controller.closing = false;
        }
    }

    /**
     * This is posted with a delay from setupTextureListener, so the fragment may be detached by
     * the time it runs; a null context then skips opening the camera.
     */
    public final void openCamera() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        cameraController.initCamera(context, 2);
    }

    /**
     * Registers onReviewDecision with the fragment manager on the UI thread, so decisions from
     * either review fragment variant come back to this fragment; called from onActivityCreated.
     */
    public final void registerReviewListener() {
        FragmentLauncher.showDialogOnUiThread(this, (hostView, fragmentManager) ->
                ReviewScreenFragment2.registerResultListener(
                        fragmentManager, this, this::onReviewDecision));
    }

    /**
     * The back-press callback is registered with the activity here and removed in onDestroy, so
     * back presses reach onBackRequested only while this fragment exists.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        lifecycleObserver = new ScreenLifecycleObserver(this);
        requireActivity().getOnBackPressedDispatcher().addCallback(lifecycleObserver);
    }

    /**
     * Does nothing without a view. Each global layout listener receives this fragment so it can
     * react to measured sizes. The fields assigned here are read by configurePreview,
     * setupTextureListener and the progress helpers, so bindViews must run before those.
     */
    public final void bindViews() {
        View containerView = getView();
        if (containerView == null) {
            return;
        }
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewHeightListener(this, containerView));
        textureView = containerView.findViewById(ViewIds.previewTexture);
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        croppedOverlayView = containerView.findViewById(ViewIds.croppedOverlay);
        documentHeaderView = containerView.findViewById(ViewIds.documentHeader);
        documentHeaderView.setBackButtonListener(new ActionClickListener(this));
        documentHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutPositioner(this));
        manualFrameView = containerView.findViewById(ViewIds.manualDocumentFrame);
        manualFrameView.getViewTreeObserver().addOnGlobalLayoutListener(new ManualFrameLayoutListener(this));
        ImageView captureHintView = (ImageView) containerView.findViewById(ViewIds.guideImage);
        captureHintView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewPositionListener(this, captureHintView));

        RelativeLayout layout = (RelativeLayout) containerView.findViewById(ViewIds.overlayContainer);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutListener(this, layout));
        guidanceToastView = containerView.findViewById(ViewIds.guidanceToast);
        captureButton = containerView.findViewById(ViewIds.captureButton);
        captureButton.setOnClickListener(new CaptureClickListener(this));
        capturedImageView = containerView.findViewById(ViewIds.capturedImage);
        capturedImageView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));
        progressOverlayView = containerView.findViewById(ViewIds.progressOverlay);
    }

    public final void showPermissionRefused() {
        FragmentLauncher.showDialogOnUiThread(this, DocumentCaptureFragment::showPermissionRefusedDialog);
    }

    public final void showMultiWindowDialog() {
        MultiWindowState state = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;
        FragmentLauncher.showDialogOnUiThread(this, (hostView, fragmentManager) ->
                MultiWindowErrorDialogFragment.newInstance(state).showOnce(fragmentManager));
    }

    /**
     * Builds the presenter only on the first attach. Shared objects such as the frame analyzer,
     * image store, session store, capture state and frame buffer live in static holders and are
     * created only when null, so every use case below works on the same session store and image
     * list.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (presenter == null) {
            Bundle bundle = requireArguments();
            int documentType = bundle.getInt(ExtraKey.DOCUMENT_TYPE.qualifiedName);
            int verificationMethod = bundle.getInt(ExtraKey.VERIFICATION_METHOD.qualifiedName);
            boolean showReviewScreen = bundle.getBoolean(ExtraKey.IS_SHOW_REVIEW_SCREEN.qualifiedName);
            boolean useIdDocumentVerification = bundle.getBoolean(ExtraKey.IS_USE_ID_DOCUMENT_VERIFICATION.qualifiedName);
            CaptureOptions options = new CaptureOptions(documentType, verificationMethod, showReviewScreen, useIdDocumentVerification);
            Context applicationContext = context.getApplicationContext();
            // Layout state and the paint controller come from process-wide getters and are passed
            // both to the presenter and to several use cases.
            ChipLayoutState layoutState = SharedInstanceHolder2.getSharedInstance();
            if (SharedReaderHolder.sharedReader == null) {
                SharedReaderHolder.sharedReader = new FrameAnalyzer();
            }
            FrameAnalyzer frameAnalyzer = SharedReaderHolder.sharedReader;
            PaintController paintController = SkProvider.getInstance();
            PermissionUtil permissionChecker = new PermissionUtil();
            Context appContext = applicationContext.getApplicationContext();
            ConfigHolder cameraDeviceProvider = ConfigHolderProvider.getInstance();
            ServiceRequests imageStorage = SdkFactory.getInstance(appContext);
            if (SharedState.current == null) {
                SharedState.current = new ItemList();
            }
            ItemList imageStore = SharedState.current;
            DebugLogger debugLogger = new DebugLogger();
            StepTimer timeRecorder = ServiceLocatorProvider.get();
            TrafficTimer deviceState = DeviceStates.get();
            if (ConfigHolder7.instance == null) {
                ErrorReporter storeEventLogger = ErrorReporterProvider.get();
                ConfigHolder7.instance = new VerificationStateHandler2(storeEventLogger);
            }
            // The session store shared by all use cases; onViewCreated resets it for a new
            // session, so its contents outlive any single fragment instance.
            VerificationStateHandler2 sessionStore = ConfigHolder7.instance;
            if (SessionHolder3.instance == null) {
                SessionHolder3.instance = new CaptureState();
            }
            CaptureState scheduler = SessionHolder3.instance;
            PaintController useCasePaintController = SkProvider.getInstance();
            ChipLayoutState useCaseLayoutState = SharedInstanceHolder2.getSharedInstance();
            DefaultFeedbackConfig notificationSettings = new DefaultFeedbackConfig();
            VibrationController notifier = new VibrationController(appContext, notificationSettings);
            ImageProcessor deviceInfo = ServiceLocator3.getInstance(appContext);
            ErrorReporter eventLogger = ErrorReporterProvider.get();
            // Each use case gets only the collaborators it touches; they all share sessionStore,
            // and most also share eventLogger.
            StartCaptureUseCase startCaptureUseCase = new StartCaptureUseCase(options, sessionStore, imageStore, timeRecorder, eventLogger);
            Dispatcher2 openExecutor = ProcessorRegistry.networkMain(1);
            CapturePresenter openCameraUseCase = new CapturePresenter(options, sessionStore, cameraDeviceProvider, imageStorage,
                    openExecutor, eventLogger);
            SessionHolder8 sessionHolder = new SessionHolder8(sessionStore);
            ErrorReporter2 documentCheckUseCase = new ErrorReporter2(scheduler, sessionStore, eventLogger);
            ChipSessionResetter releaseResourcesUseCase = new ChipSessionResetter(useCasePaintController, sessionStore,
                    useCaseLayoutState);
            ErrorReporter2 stopProcessingUseCase = new ErrorReporter2(scheduler, sessionStore, eventLogger);
            if (FrameBufferHolder.instance == null) {
                FrameBufferHolder.instance = new FrameBuffer();
            }
            FrameBuffer frameBuffer = FrameBufferHolder.instance;
            if (SharedReaderHolder.sharedReader == null) {
                SharedReaderHolder.sharedReader = new FrameAnalyzer();
            }
            FrameAnalyzer sharedFrameAnalyzer = SharedReaderHolder.sharedReader;
            FrameAnalysisUseCase frameAnalysisUseCase = new FrameAnalysisUseCase(frameBuffer, sharedFrameAnalyzer, sessionStore,
                    debugLogger);
            StateQueryUseCase guidanceUseCase = new StateQueryUseCase(sessionStore);
            Dispatcher2 captureExecutor = ProcessorRegistry.networkMain(1);
            EventReporter captureUseCase = new EventReporter(sessionStore, DefaultServices.getInstance(),
                    deviceState, eventLogger);
            PermissionStateMapper exitReporter = new PermissionStateMapper(sessionStore);
            PreviewUseCase previewUseCase = new PreviewUseCase(options, scheduler, useCasePaintController,
                    eventLogger);
            StateQueryUseCase stateQueryUseCase = new StateQueryUseCase(sessionStore);
            TimingUseCase timingUseCase = new TimingUseCase(timeRecorder, sessionStore);
            NotificationUseCase notificationUseCase = new NotificationUseCase(sessionStore, notifier, deviceState, eventLogger);
            StateQueryUseCase backNavigationUseCase = new StateQueryUseCase(sessionStore);
            DialogUseCase dialogUseCase = new DialogUseCase(sessionStore, eventLogger);
            StateQueryUseCase headerUseCase = new StateQueryUseCase(sessionStore);
            ChipStepDependencies deviceInfoUseCase = new ChipStepDependencies(deviceInfo, useCaseLayoutState, useCasePaintController,
                    sessionStore);
            StateQueryUseCase resultUseCase = new StateQueryUseCase(sessionStore);
            HintUseCase hintUseCase = new HintUseCase(options, sessionStore, useCasePaintController);
            // Image saving, upload and verification each get their own Dispatcher2 instances from
            // ProcessorRegistry, every one requested with the argument 1.
            Dispatcher2 saveMainExecutor = ProcessorRegistry.networkMain(1);
            Dispatcher2 saveIoExecutor = ProcessorRegistry.networkSub1(1);
            Dispatcher2 saveComputationExecutor = ProcessorRegistry.networkSub2(1);
            Dispatcher2 saveSingleExecutor = ProcessorRegistry.imageProcessing(1);
            ReadingStateMachine imageSaveUseCase = new ReadingStateMachine(sessionStore, useCasePaintController, saveMainExecutor,
                    saveIoExecutor, saveComputationExecutor, saveSingleExecutor, imageStorage, imageStore);
            Dispatcher2 uploadMainExecutor = ProcessorRegistry.networkMain(1);
            Dispatcher2 uploadIoExecutor = ProcessorRegistry.networkSub1(1);
            Dispatcher2 uploadComputationExecutor = ProcessorRegistry.networkSub2(1);
            Dispatcher2 uploadSingleExecutor = ProcessorRegistry.imageProcessing(1);
            UploadUseCase uploadUseCase = new UploadUseCase(uploadMainExecutor, uploadIoExecutor, uploadComputationExecutor,
                    uploadSingleExecutor, imageStorage, sessionStore, imageStore, useCasePaintController, eventLogger);
            Dispatcher2 verifyMainExecutor = ProcessorRegistry.networkMain(1);
            Dispatcher2 verifySingleExecutor = ProcessorRegistry.imageProcessing(1);
            ChipDependencies verificationUseCase = new ChipDependencies(verifyMainExecutor, verifySingleExecutor,
                    imageStorage, sessionStore, eventLogger);
            PermissionUseCase permissionUseCase = new PermissionUseCase(useCasePaintController);
            StateTransitioner reviewReporter = new StateTransitioner(sessionStore);
            // The UseCases bundle is what the handler reaches through its components field, for
            // example components.openCamera and components.sessionHolder.
            UseCases useCases = new UseCases(startCaptureUseCase, openCameraUseCase, sessionHolder, documentCheckUseCase,
                    releaseResourcesUseCase, stopProcessingUseCase, frameAnalysisUseCase, guidanceUseCase, captureUseCase,
                    exitReporter, previewUseCase, stateQueryUseCase, timingUseCase, notificationUseCase,
                    backNavigationUseCase, dialogUseCase, headerUseCase, deviceInfoUseCase, resultUseCase, hintUseCase,
                    imageSaveUseCase, uploadUseCase, verificationUseCase, permissionUseCase, reviewReporter);
            DebugLogger presenterLogger = new DebugLogger();
            ErrorReporter presenterEventLogger = ErrorReporterProvider.get();
            CaptureResultHandler handler = new CaptureResultHandler(layoutState, frameAnalyzer, paintController,
                    permissionChecker, useCases, presenterLogger, presenterEventLogger);
            presenter = handler;
            // The camera controller receives this fragment plus the handler twice, so the handler
            // can take two of the callback roles the factory expects.
            cameraController = ChipReadingFactory.create(this, handler, handler, 1);
        }

        // The view and host are rebound on every attach. An activity that is not an MrzCallback is
        // logged and ends the capture with ERROR.
        FragmentActivity hostActivity = getActivity();
        // Without an activity nothing is rebound and the presenter keeps any earlier view and
        // host.
        if (hostActivity != null) {
            if (hostActivity instanceof MrzCallback) {
                CaptureResultHandler handler = presenter;
                MrzCallback host = (MrzCallback) hostActivity;
                handler.view = this;
                handler.host = host;
            } else {
                CaptureResultHandler handler = presenter;
                ((AnalyticsReporter) handler.eventSink).logTagged("OnAttachError", "");
                handler.finishWithError(ErrorType.ERROR);
            }
        }
    }

    /**
     * Switches to the UI thread because callers such as onViewCreated branches and
     * onRequestPermissionsResult may not be on it; it does nothing once detached.
     */
    public final void postShowProgress() {
        Runnable showTask = this::showProgressOverlay;
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(showTask);
        }
    }

    /**
     * Starts the preview on the texture view's surface; a PreviewSizeException goes back to the
     * caller instead of being handled here.
     */
    @Override
    public final void onSurfaceAvailable() throws PreviewSizeException {
        cameraController.startPreview(textureView.getSurfaceTexture());
    }

    /**
     * The listener is installed every time. When the surface already exists, no availability
     * callback is guaranteed, so openCamera is posted to the main looper 500 ms later instead.
     */
    public final void setupTextureListener() {
        textureView.setSurfaceTextureListener(new TextureListener(this));
        if (textureView.isAvailable()) {
            Runnable task = this::openCamera;
            int textureDelay = FullWidthTextureView.startDelay;
            Context context = getActivity();
            if (context != null) {
                new Handler(context.getMainLooper()).postDelayed(task, 500);
            }
        }
    }

    /**
     * Stops processing, resets resources and then reports CANCEL to the host; host is the
     * MrzCallback bound in onAttach, so it must have been set.
     */
    @Override
    public final void pauseScan() {
        CaptureResultHandler handler = presenter;
        handler.components.stopProcessing.reportError();
        handler.components.releaseResources.reset();
        handler.host.onResult(ResultCode.CANCEL);
    }

    /** The fatal error dialog was closed: the capture ends as pauseScan ends it. */
    @Override
    public final void onDone() {
        pauseScan();
    }

    /**
     * Shows progress immediately, then resumes the capture on the presenter's scheduler;
     * onRestartCapture follows the same two steps.
     */
    @Override
    public final void startScan() {
        CaptureResultHandler handler = presenter;
        ((DocumentCaptureFragment) handler.view).postShowProgress();
        Dispatcher2 executor = handler.scheduler;
        ResumeCaptureTask task = new ResumeCaptureTask(handler);
        executor.post(task);
    }

    /**
     * Registers the review listener once the activity exists and takes the first configuration
     * snapshot that onConfigurationChanged will diff against.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerReviewListener();
        lastConfiguration = new Configuration(getResources().getConfiguration());
    }

    /**
     * Opens the system app-details settings page for this package, a package: URI built from the
     * package name, so the user can grant the camera permission by hand.
     */
    @Override
    public final void onOpen() {
        Fragment fragment = (DocumentCaptureFragment) presenter.view;
        String packageName = fragment.requireContext().getPackageName();
        Uri uri = Uri.fromParts("package", packageName, null);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
        fragment.startActivity(intent);
    }

    /**
     * Closing that dialog cancels with true, while onStarted cancels with false; the flag is
     * passed straight to the presenter.
     */
    @Override
    public final void onClose() {
        presenter.onCancelRequested(true);
    }

    /**
     * Quitting and the back press both end in onUserCancel on the presenter.
     */
    @Override
    public final void onQuitCapture() {
        presenter.onUserCancel();
    }

    @Override
    public final void onStarted() {
        presenter.onCancelRequested(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        return inflater.inflate(LayoutIds.documentCaptureFragment, parent, false);
    }

    @Override
    public final void onRestartCapture() {
        CaptureResultHandler handler = presenter;
        ((DocumentCaptureFragment) handler.view).postShowProgress();
        Dispatcher2 executor = handler.scheduler;
        ResumeCaptureTask task = new ResumeCaptureTask(handler);
        executor.post(task);
    }

    @Override
    public final void onDestroy() {
        lifecycleObserver.remove();
        super.onDestroy();
    }

    /**
     * Request code 200 is the one onRequestPermissionsResult checks; results with any other code
     * are ignored there.
     */
    @Override
    public final void onStopped() {
        ((DocumentCaptureFragment) presenter.view).requestPermissions(new String[]{"android.permission.CAMERA"}, 200);
    }

    public final void dismissReviewScreen() {
        FragmentLauncher.showDialogOnUiThread(this, DocumentCaptureFragment::clearPreviousResult);
    }

    public final void dismissPermissionRefused() {
        FragmentLauncher.showDialogOnUiThread(this, DocumentCaptureFragment::dismissPermissionRefusedDialog);
    }

    /**
     * Hides the progress overlay on the UI thread; it does nothing once the fragment is detached.
     */
    public final void postHideProgress() {
        Runnable hideTask = this::hideProgressOverlay;
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(hideTask);
        }
    }

    /**
     * Both tested bits are Android configuration change flags: 0x400 for screen size and 0x800 for
     * smallest screen size. A resize during capture interrupts the running stage the same way a
     * view recreation does. Any other change, such as locale, only refreshes the snapshot.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CaptureResultHandler handler = presenter;
        Configuration previous = this.lastConfiguration;
        int diff = newConfig.diff(previous);
        ConfigChangeLogger.log(diff);
        // Screen size or smallest screen size changed.
        if ((diff & 0x400) != 0 || (diff & 0x800) != 0) {
            VerificationState session = handler.components.sessionHolder.sessionHolder.state;
            int state = StateMapper.ordinal(session.state);
            if (state == 2 || state == 6 || state == 10) {
                int currentState = StateMapper.ordinal(session.state);
                if (currentState != 2) {
                    if (currentState != 6) {
                        if (currentState == 10) {
                            session.backProgress.cardCaptureFlow = 1;
                        }
                    } else {
                        session.diagonalProgress.cardCaptureFlow = 1;
                    }
                } else {
                    session.frontProgress.cardCaptureFlow = 1;
                }
                session.tryAdvance();
            }
        }
        // The snapshot is updated for every change, tested or not, so the next diff is relative to
        // this configuration.
        this.lastConfiguration = new Configuration(newConfig);
    }

    @Override
    public final void onBackRequested() {
        presenter.onUserCancel();
    }

    /**
     * Reverses onResume. The camera is closed and flagged paused, its background thread stops and
     * settingsHolder.onStarted runs; then the saved default exception handler is restored and the
     * registry's handlers for 1 are cleared.
     */
    @Override
    public final void onPause() {
        super.onPause();
        CaptureResultHandler handler = presenter;
        Camera2Controller controller = ((DocumentCaptureFragment) handler.view).cameraController;
        controller.closeCamera();
        controller.paused = true;
        controller.backgroundThread.stop();
        controller.settingsHolder.onStarted();
        DocumentCaptureFragment fragment = (DocumentCaptureFragment) handler.view;
        Thread.UncaughtExceptionHandler previous = fragment.previousExceptionHandler;
        if (previous != null) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        ProcessorRegistry.clearUncaughtHandlers(1);
    }

    /**
     * Treats the size as unchanged if it matches the texture preview in either orientation.
     * Example: a 1920x1080 preview with w=1080, h=1920 matches, so the camera is resumed and
     * reopened. Any other size reconfigures the preview and sets previewResized.
     */
    @Override
    public final void onPreviewSizeChanged(int w, int h) {
        textureView.getPreviewWidth();
        textureView.getPreviewHeight();
        boolean sizesMatch =
                (textureView.getPreviewWidth() == w || textureView.getPreviewWidth() == h)
                        && (textureView.getPreviewHeight() == h || textureView.getPreviewHeight() == w);
        if (sizesMatch) {
            Context context = getContext();
            if (context != null) {
                Camera2Controller controller = this.cameraController;
                controller.paused = false;
                // Restarts the background thread and clears paused before openCamera, the reverse
                // of the order used in onPause.
                controller.backgroundThread.start2();
                controller.settingsHolder.onStopped();
                controller.openCamera(context, 2);
            }
        } else {
            previewResized = true;
            configurePreview(w, h);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Read first: after a denial, a false rationale value normally means the system will no
        // longer show the permission prompt.
        boolean rationaleHidden = !shouldShowRequestPermissionRationale("android.permission.CAMERA");
        CaptureResultHandler handler = presenter;
        if (requestCode == 200) {
            // On grant, progress is shown, a KPI event with code 7 is logged when a document type
            // is set, and the camera use case starts the capture.
            if (PermissionUtil.isGranted(grantResults)) {
                ((DocumentCaptureFragment) handler.view).postShowProgress();
                VerificationState session = handler.components.sessionHolder.sessionHolder.state;
                IdDocumentType documentType = session.documentType;
                CaptureMode method = session.captureMode;
                if (documentType != null) {
                    VerifyIdRequest event = new VerifyIdRequest(7, documentType, method);
                    ErrorReporter eventLogger = handler.eventSink;
                    NameValue payload = event.toError(null);
                    ItemGroup logEvent = new ItemGroup("eventId", event.buildRequestKey(), payload);
                    ((AnalyticsReporter) eventLogger).logKpi(logEvent);
                }
                handler.components.openCamera.startCapture();
            } else if (rationaleHidden) {
                handler.components.sessionHolder.sessionHolder.state.permissionDialogPending = true;
                ((DocumentCaptureFragment) handler.view).showPermissionRefused();
            } else {
                // A plain denial, where the prompt can still appear, cancels with the false flag.
                handler.onCancelRequested(false);
            }
        }
    }

    /**
     * In multi-window mode only the flag and the dialog are set; the crash handler and the preview
     * are not touched. Otherwise a pending permission dialog is shown again while permission is
     * still missing. Once granted, the dialog is dismissed and capture starts. The crash handler
     * is then installed, and the preview is armed only with permission and outside a card capture
     * state.
     */
    @Override
    public final void onResume() {
        super.onResume();
        boolean inMultiWindow = MultiWindowUtils.isInMultiWindow(getActivity());
        boolean permissionNeeded = CameraPermissions.isCameraPermissionDenied(requireContext());
        CaptureResultHandler handler = presenter;
        VerificationState session = handler.components.sessionHolder.sessionHolder.state;
        if (inMultiWindow) {
            session.multiWindowDetected = true;
            MarkerInterface5 view = handler.view;
            MultiWindowState state = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;
            ((DocumentCaptureFragment) view).showMultiWindowDialog();
        } else {
            if (session.permissionDialogPending) {
                if (permissionNeeded) {
                    ((DocumentCaptureFragment) handler.view).showPermissionRefused();
                } else {
                    session.permissionDialogPending = false;
                    ((DocumentCaptureFragment) handler.view).dismissPermissionRefused();
                    ((DocumentCaptureFragment) handler.view).postShowProgress();
                    handler.components.openCamera.startCapture();
                }
            }
            DocumentCaptureFragment fragment = (DocumentCaptureFragment) handler.view;
            // The current default handler is saved just before CrashHandler replaces it, so
            // onPause can restore the handler that was active at this resume.
            fragment.previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            CrashHandler exceptionHandler = new CrashHandler(fragment);
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
            // The same CrashHandler is registered with ProcessorRegistry for 1, matching the
            // clearUncaughtHandlers call in onPause.
            ProcessorRegistry.setUncaughtHandlers(1, exceptionHandler);
            if (!permissionNeeded && !CaptureStates.isCardCaptureState(session.state)) {
                ((DocumentCaptureFragment) handler.view).setupTextureListener();
            }
        }
    }

    public final void hideProgressOverlay() {
        progressOverlayView.setVisibility(View.GONE);
    }

    /**
     * Only a result with ordinal 0 ends the capture: it reports 7 to exitReporter, stops
     * processing, resets resources and returns CANCEL to the host; other results are ignored.
     */
    @Override
    public final void onResult(MultiWindowState result) {
        CaptureResultHandler handler = presenter;
        if (result.ordinal() == 0) {
            handler.components.exitReporter.onPermissionResult(7);
            handler.components.stopProcessing.reportError();
            handler.components.releaseResources.reset();
            handler.host.onResult(ResultCode.CANCEL);
        }
    }
}
