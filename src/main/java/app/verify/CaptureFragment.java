/*
 * Drives the document-capture screen as a Fragment that is also the view and callback target of a
 * CaptureController. onAttach builds that controller once, from the fragment arguments and lazily
 * created shared singletons, together with a Camera2Controller for the preview. onViewCreated
 * binds the views, then either keeps a restored session or resets the shared VerificationState and
 * starts capture or a permission request. Later callbacks mostly read presenter.view back as this
 * fragment and call the controller, the camera or dialogs shown through
 * FragmentLauncher.showDialogOnUiThread with static (activity, manager) helpers. onResume installs
 * a process-wide uncaught exception handler, and onPause swaps it back.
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
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.res.ColorIds;
import app.res.ViewIds;

import asia.liquidinc.ekyc.applicant.common.ui.FullWidthTextureView;
import asia.liquidinc.ekyc.applicant.common.ui.ProgressOverlayView;
import asia.liquidinc.ekyc.applicant.common.ui.widget.LiquidReclinableCroppedOverlayView;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentFrameView;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentHandToastView;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentHeaderView;

import java.io.IOException;
import java.util.ArrayList;

public class CaptureFragment extends Fragment implements MarkerInterface5, Callback3, ScanLifecycle, CameraListener, LifecycleListener, OpenCloseListener, CaptureRestartListener, ResultCallback8 {

    /**
     * The view fields in this class are assigned in bindViews, which onViewCreated runs; methods
     * that use them expect that call to have happened.
     */
    public DocumentHeaderView headerView;
    public DocumentFrameView frameView;

    /**
     * Built in onAttach only while still null, so a fragment that is attached again keeps the same
     * controller and its session objects.
     */
    public CaptureController presenter;
    /**
     * Created and registered with the activity's back-press dispatcher in onActivityCreated, and
     * removed in onDestroy.
     */
    public BackPressCallback3 lifecycleCallback;

    /**
     * Starts null; refreshPreviewRotation and configurePreviewSize both skip their work while it
     * is still unassigned.
     */
    public FullWidthTextureView textureView = null;
    public ProgressOverlayView progressOverlay;
    public LiquidReclinableCroppedOverlayView overlayView;
    /**
     * Camera wrapper created in onAttach; onPause closes it and marks it closing, while
     * resumeCapture and onPreviewSizeChanged clear that flag, and onPreviewSizeChanged also
     * reopens the camera.
     */
    public Camera2Controller previewController;
    public TextView titleText;
    public TextView hintText;
    public DocumentHandToastView toastView;
    public final DebugLogger monitor = ObjectFactory.createDefaultState();
    /**
     * Handler that was the process default before this fragment's own; it is taken at construction
     * and again on each onResume, then put back in onPause.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    public final DocumentHeaderUpdater tracker = new DocumentHeaderUpdater();
    public final ChipTextUpdater reporter = new ChipTextUpdater();
    public final DocumentFrameUpdater eventLogger = new DocumentFrameUpdater();
    /**
     * Set to true by onPreviewSizeChanged when the incoming size differs from the texture's
     * preview size in a way a rotation does not explain.
     */
    public boolean previewSizeChanged = false;
    /**
     * Baseline for the diffs in onConfigurationChanged; a copy is stored so that later changes to
     * the framework's Configuration object cannot alter it.
     */
    public Configuration lastConfiguration = new Configuration();

    public final FadeOutRunnable cameraCallback = new FadeOutRunnable(this);
    public final AnimationFadeRunnable captureListener = new AnimationFadeRunnable(this);

    public static void dismissReviewScreen(Activity activity, FragmentManager manager) {
        // The fragment is found by tag; when no fragment holds that tag, or it is of another type,
        // the helper does nothing.
        Fragment reviewFragment = manager.findFragmentByTag("common.ui.ReviewScreenFragment");

        ReviewScreenFragment2 screen = (ReviewScreenFragment)
                (reviewFragment instanceof ReviewScreenFragment2
                        ? (ReviewScreenFragment2) reviewFragment
                        : null);

        if (screen != null) {
            screen.dismissOverlay();
        }
    }

    public static void showReviewScreen(Bitmap bitmap, Activity activity, FragmentManager manager) {
        // The bitmap is set on the new fragment before showReview places it into the
        // reviewContainer view through the given manager.
        ReviewScreenFragment2 fragment = new ReviewScreenFragment();
        fragment.capturedBitmap = bitmap;
        fragment.showReview(ViewIds.reviewContainer, manager);
    }

    public static void refreshPreviewRotation(CaptureFragment fragment) {

        Activity activity = fragment.getActivity();
        if (fragment.textureView != null && activity != null) {
            fragment
                    .getActivity()
                    .getWindowManager()
                    .getDefaultDisplay()
                    .getRotation();
        }
    }

    public static void showRejectionDialog(ErrorDisplay display, Hint hint, Activity activity, FragmentManager manager) {

        // Arguments carry the error display's enum name under "name" and, only when a hint is
        // given, the key of each OCR field under "reasons"; a null hint leaves that key absent,
        // while a hint with no fields gives an empty list.
        Bundle bundle = new Bundle();
        bundle.putString("name", display.name());
        if (hint != null) {
            ArrayList<String> fieldNames = new ArrayList<>();
            for (OcrField field : hint.fields) {
                fieldNames.add(field.key);
            }
            bundle.putStringArrayList("reasons", fieldNames);
        }

        AutoVerificationRestartDialog dialog = new AutoVerificationRestartDialog();
        dialog.setArguments(bundle);
        dialog.showIfAbsent(manager);
    }

    /**
     * Dismisses only when the dialog exists and is still attached to a fragment manager.
     */
    public static void dismissConfirmDialog(Activity activity, FragmentManager manager) {
        CameraPermissionRefusedDialogFragment fragment =
                CameraPermissionRefusedDialogFragment.find(manager);
        if (fragment != null && fragment.getFragmentManager() != null) {
            fragment.dismiss();
        }
    }

    public static void showConfirmDialog(Activity activity, FragmentManager manager) {
        // A dialog that the manager already holds is left in place rather than shown again.
        if (CameraPermissionRefusedDialogFragment.find(manager) != null) {
            return;
        }

        CameraPermissionRefusedDialogFragment dialog = new CameraPermissionRefusedDialogFragment();
        dialog.showIfAbsent(manager);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before any state changes; in the reset path it decides at the end whether to ask
        // for camera permission or to start capture.
        boolean permissionMissing = CameraPermissions.isCameraPermissionDenied(requireContext());

        final CaptureController resetViews = this.presenter;

        // Binding goes through the controller's view reference, which onAttach sets to this
        // fragment only when the host implements MrzCallback.
        MarkerInterface5 captureView = resetViews.view;
        ((CaptureFragment) captureView).bindViews();

        // On restore, if the shared state objects still hold the session, only the progress
        // display is refreshed and nothing is reset.
        if (savedInstanceState != null
                && resetViews.flowState.holder.stateHolder.state.initialized) {
            Runnable runProgress = resetViews.flowState
                    .sessionHolder
                    .sessionHolder
                    .state
                    ::updateProgress;

            runProgress.run();
        } else {
            // Fresh session: the shared VerificationState is reset in place rather than replaced,
            // so each object holding a reference to it sees the reset.
            FlowHolder holder = resetViews.flowState.holder;
            VerificationState state = holder.stateHolder.state;
            state.state = 1;
            state.closing = false;

            // The front, diagonal and back card records each get the same reset: flow 1, stable
            // counter 0, detection status 0, enabled.
            CardCaptureState stateHolder = state.frontProgress;
            stateHolder.cardCaptureFlow = 1;
            stateHolder.stableCounter = 0;
            stateHolder.cardDetectionStatus = 0;
            stateHolder.enabled = true;

            stateHolder = state.diagonalProgress;
            stateHolder.cardCaptureFlow = 1;
            stateHolder.stableCounter = 0;
            stateHolder.cardDetectionStatus = 0;
            stateHolder.enabled = true;

            stateHolder = state.backProgress;
            stateHolder.cardCaptureFlow = 1;
            stateHolder.stableCounter = 0;
            stateHolder.cardDetectionStatus = 0;
            stateHolder.enabled = true;
            // Clearing verificationStep, resultReady, permissionDialogPending, reviewShown and
            // multiWindowDetected drops anything left over from an earlier session.
            state.verificationStep = null;
            state.resultReady = false;
            state.permissionDialogPending = false;
            state.reviewShown = false;
            state.multiWindowDetected = false;
            CaptureOptions options = holder.options;
            // Document type and capture mode are copied into the state, so later callbacks such as
            // onRequestPermissionsResult can read them without going through the options.
            state.documentType = options.getMode();
            state.captureMode = options.getLevel();

            IdDocumentType documentType = options.getMode();
            CaptureMode captureMode = options.getLevel();

            boolean frontFlag = options.frontFlag;

            // The mapper depends on document type, comply mode, side and frontFlag. Example:
            // MY_NUMBER_CARD in comply mode with frontFlag false gets ErrorCodeMapper, while any
            // other type in comply mode on the back side matches no branch and throws
            // UnsupportedOperationException naming the type and mode.
            IntMapper mapper;
            if (documentType == IdDocumentType.MY_NUMBER_CARD) {
                if (captureMode.isComplyMode()) {
                    mapper = frontFlag
                            ? new StatusCodeMapper3()
                            : new ErrorCodeMapper();
                } else {
                    mapper = frontFlag
                            ? new DocumentErrorMapper()
                            : new ChipStatusMapper();
                }
            } else if (captureMode.isComplyMode()
                    && captureMode.isFrontSide()) {
                mapper = frontFlag
                        ? new ChipErrorMapper3()
                        : new ChipErrorMapper4();
            } else if (!captureMode.isComplyMode()
                    && captureMode.isFrontSide()) {
                mapper = frontFlag
                        ? new ErrorCodeMapper2()
                        : new StatusCodeMapper2();
            } else if (!captureMode.isComplyMode()
                    && !captureMode.isFrontSide()) {
                // The non-comply back side uses the same two mappers as the MY_NUMBER_CARD
                // non-comply branch.
                mapper = frontFlag
                        ? new DocumentErrorMapper()
                        : new ChipStatusMapper();
            } else {
                throw new UnsupportedOperationException("DocumentType : '" + documentType
                        + "' - VerificationMethod : '" + captureMode + "'");
            }

            state.indexMapper = mapper;

            // initialized is set only after a mapper is chosen, so an exception thrown above
            // leaves it false and a restored instance would still take the reset path.
            holder.stateHolder.state.initialized = true;
            ItemList itemList = holder.itemList;
            // Each fresh session starts with a new empty item list on the shared holder.
            itemList.items = new ArrayList<>();
            options = holder.options;
            // The profile comes from the capture mode with 1 as the second argument; the handler
            // lookup then needs both that profile and the document type.
            ChipDocumentType profile = ChipDocumentType.fromCaptureMode(options.getLevel(), 1);
            IdDocumentType documentType2 = options.getMode();

            RequestPayload processingResult = null;
            // An IllegalArgumentException from the lookup is treated like a missing handler and
            // lands in the error branch below.
            try {
                processingResult = DocumentMethodRegistry.findHandler(profile, documentType2);
            } catch (IllegalArgumentException ignored) {
            }

            // Error branch, taken when no handler exists or the profile's pageCount is not 1: the
            // state handler gets INVALID_FUNCTION_ARGUMENT and a KPI event built with code 3 is
            // logged, and the detector model is not loaded.
            if (processingResult == null || profile.pageCount != 1) {
                VerificationStateHandler2 state2 = holder.stateHolder;
                state2.onStateChanged(VerificationErrorCode.INVALID_FUNCTION_ARGUMENT);

                IdDocumentType documentKey = holder.options.getMode();
                CaptureMode level = holder.options.getLevel();
                VerifyIdRequest errorBuilder = new VerifyIdRequest(3, documentKey, level);

                ErrorReporter reporter = holder.eventSink;
                NameValue errorParams = errorBuilder.toError(null);
                ItemGroup errorEvent = new ItemGroup(
                        "eventId",
                        errorBuilder.buildRequestKey(),
                        errorParams
                );

                AnalyticsReporter rep = (AnalyticsReporter) reporter;
                rep.logKpi(errorEvent);
            } else {
                // The IOException from loading the model is wrapped and caught at once, so a load
                // failure reaches onStateError as UNEXPECTED instead of leaving onViewCreated; the
                // scan timestamp below is still recorded.
                try {
                    CardImageAnalyzer ca = holder.analyzer;
                    try {
                        ((TfliteCardDetector) ca.frameSource).loadModel();
                    } catch (IOException error) {
                        throw new IoWrapperException(error);
                    }
                } catch (IoWrapperException error) {
                    holder.stateHolder.onStateError(VerificationErrorCode.UNEXPECTED, error);
                }

                ScanFilter resultFlag = holder.resultFlag;
                ScanTarget type = ScanTarget.DOCUMENT;

                DefaultScanFilter filter = (DefaultScanFilter) resultFlag;
                // elapsedRealtime counts from boot, so the DOCUMENT timestamp does not shift when
                // the wall clock is changed.
                long now = SystemClock.elapsedRealtime();
                filter.timestamps.put(type, now);
            }

            VerificationState currentState = resetViews.flowState
                    .sessionHolder
                    .sessionHolder
                    .state;

            // A recorded step goes straight to handleResult. Otherwise the timeout sender is armed
            // with the current type and side and its sent flag is cleared, then either the
            // permission dialog is shown or capture starts.
            LivenessStepRecord step = currentState.verificationStep;
            if (step != null) {
                resetViews.handleResult(step);
            } else {
                ReadyStateSender flowDebugLogger = resetViews.timeoutHandler;
                IdDocumentType type = currentState.documentType;
                CaptureMode side = currentState.captureMode;

                flowDebugLogger.pending = type;
                flowDebugLogger.listenerRef = side;
                flowDebugLogger.sent = false;

                if (permissionMissing) {
                    CaptureFragment captureFragment = (CaptureFragment) resetViews.view;
                    FragmentLauncher.showDialogOnUiThread(
                            captureFragment,
                            new CameraPermissionDialogLauncher()
                    );
                } else {
                    ((CaptureFragment) resetViews.view).showProgressAsync();
                    // The progress overlay is requested first, then the finisher starts capture.
                    resetViews.flowState.finisher.startCapture();
                }
            }
        }
    }

    public final void showReview(Bitmap bitmap) {
        // The review screen is added on the UI thread through FragmentLauncher, using this
        // fragment's activity and manager.
        FragmentLauncher.showDialogOnUiThread(this, (activity, manager) -> showReviewScreen(bitmap, activity, manager));
    }

    public final void applyReviewChoice(CaptureAction action) {
        // Ordinal 0 moves cameraRequests to state 1 and ordinal 1 moves it to state 2; any other
        // choice returns before reviewShown is set or the preview restarts.
        int ordinal = action.ordinal();
        CaptureController controller;
        if (ordinal != 0) {
            if (ordinal != 1) {
                return;
            }
            controller = this.presenter;
            controller.flowState.cameraRequests.transition(2);
        } else {
            controller = this.presenter;
            controller.flowState.cameraRequests.transition(1);
        }
        // Both handled choices mark the review as shown and restart the preview through the
        // controller's view.
        controller.flowState.sessionHolder.sessionHolder.state.reviewShown = true;
        ((CaptureFragment) controller.view).startPreview();
    }

    public final void showRejection(ErrorDisplay display, Hint hint) {
        // The lambda captures display and hint, and showRejectionDialog turns them into dialog
        // arguments on the UI thread.
        FragmentLauncher.showDialogOnUiThread(this, (activity, manager) -> showRejectionDialog(display, hint, activity, manager));
    }

    public final void showProgress() {
        // This touches the view directly, so it belongs on the UI thread; callers on other threads
        // use showProgressAsync.
        progressOverlay.setVisibility(View.VISIBLE);
    }

    public final void configurePreviewSize(final int width, final int height) {
        Activity activity = getActivity();
        // Does nothing until the texture view is bound and the fragment has an activity.
        if (textureView != null && activity != null) {
            int degrees = getActivity()
                    .getWindowManager()
                    .getDefaultDisplay()
                    .getRotation();
            Resources res = getResources();
            int orientation = res
                    .getConfiguration()
                    .orientation;

            try {
                // The texture view receives the orientation from the resources; a
                // ChipSizeException is logged under the tag below, and the controller shows the
                // generic ERROR screen.
                textureView.setPreviewSize(width, height, orientation);
            } catch (ChipSizeException e) {
                final CaptureController presenter2 = this.presenter;
                String logTag = "ConfigurePreviewSizeError";

                ((AnalyticsReporter) presenter2.analytics).logException(logTag, e);
                presenter2.showError(ErrorType.ERROR);
            }
        }
    }

    public final void resumeCapture() {
        Camera2Controller controller = this.previewController;
        // The flag is cleared while holding the controller's monitor.
        synchronized (controller) {
            controller.closing = false;
        }
    }

    public final void startCameraPreview() {
        Context context = getContext();
        // No context means the fragment is detached, so the camera start is skipped; this matters
        // because startPreview calls this method after a delay.
        if (context == null) {
            return;
        }
        // Preview type 2 is the same value that onPreviewSizeChanged passes to openCamera.
        previewController.initCamera(context, 2);
    }

    public final void showCaptureOptions() {
        // Hands applyReviewChoice to ReviewScreenFragment2.registerResultListener together with
        // this fragment and its manager; onCreate calls this before any view exists.
        FragmentLauncher.showDialogOnUiThread(this, (activity, manager) -> ReviewScreenFragment2.registerResultListener(manager, this, this::applyReviewChoice));
    }

    public final void bindViews() {
        View root = getView();
        // Returns without binding when the view hierarchy has not been created yet.
        if (root == null) {
            return;
        }

        // Each layout listener is constructed with this fragment, so it can read the fields
        // assigned in this method once layout passes run.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener =
                new ViewSizeUpdater(this, root);
        ViewTreeObserver observer = root.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(layoutListener);

        // textureView must be assigned before its own tree observer is used below.
        textureView = root.findViewById(ViewIds.previewTexture);
        ViewTreeObserver.OnGlobalLayoutListener textureListener =
                new TextureLayoutListener(this);
        textureView.getViewTreeObserver()
                .addOnGlobalLayoutListener(textureListener);

        overlayView = root.findViewById(ViewIds.croppedOverlay);

        headerView = root.findViewById(ViewIds.documentHeader);
        // The header's back button goes to a RetryClickListener bound to this fragment.
        View.OnClickListener headerListener = new RetryClickListener(this);
        headerView.setBackButtonListener(headerListener);
        ViewTreeObserver.OnGlobalLayoutListener headerLayoutListener =
                new ViewLayoutListener(this);
        headerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(headerLayoutListener);

        frameView = root.findViewById(ViewIds.documentFrame);
        ViewTreeObserver.OnGlobalLayoutListener resultListener =
                new ResultLayoutListener(this);
        frameView.getViewTreeObserver()
                .addOnGlobalLayoutListener(resultListener);

        ImageView captureButton = root.findViewById(ViewIds.guideImage);
        captureButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new ImageLayoutListener(this, captureButton));

        RelativeLayout previewContainer = root.findViewById(ViewIds.previewContainer);
        previewContainer
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new PreviewLayoutListener(this, previewContainer));

        // These text and overlay views are only assigned here; none of them gets a listener.
        titleText = root.findViewById(ViewIds.titleText);
        hintText = root.findViewById(ViewIds.hintText);
        progressOverlay = root.findViewById(ViewIds.progressOverlay);
        toastView = root.findViewById(ViewIds.handToast);
    }

    public final void showConfirm() {
        // The static showConfirmDialog matches the (activity, manager) callback shape, so a method
        // reference is passed.
        FragmentLauncher.showDialogOnUiThread(this, CaptureFragment::showConfirmDialog);
    }

    public final void showMultiWindowUnsupported() {
        MultiWindowState multiState = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;
        // The dialog is built with MULTI_WINDOW_UNSUPPORTED and shown once through the manager;
        // onResume calls this when the activity is in multi-window mode.
        FragmentLauncher.showDialogOnUiThread(this, (activity, manager) -> MultiWindowErrorDialogFragment.newInstance(multiState).showOnce(manager));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new callback is made on each call and registered with the activity's dispatcher, tying
        // back presses to this fragment until onDestroy removes it.
        this.lifecycleCallback = new BackPressCallback3(this);
        FragmentActivity activity = requireActivity();
        OnBackPressedDispatcher staticDispatcher = activity.getOnBackPressedDispatcher();

        BackPressCallback3 backPress = this.lifecycleCallback;
        staticDispatcher.addCallback(backPress);
    }

    public final void showProgressAsync() {
        // Callable from any thread: the overlay change is posted to the UI thread, and it is
        // dropped when the fragment has no activity.
        Runnable runnable1 = this::showProgress;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable1);
        }
    }

    public final void hideProgress() {
        // Like showProgress, this touches the view and belongs on the UI thread; hideProgressAsync
        // posts it there.
        progressOverlay.setVisibility(View.GONE);
    }

    public final void startPreview() {
        // The listener is set on every call, so later surface events reach this fragment.
        textureView
                .setSurfaceTextureListener(new SurfaceTextureHandler(this));

        // TextureView gives no new availability callback for a surface that is already available,
        // so the camera start is scheduled here directly, 500 ms later on the main looper.
        if (textureView.isAvailable()) {
            Runnable startCameraPreview = this::startCameraPreview;
            Context context = getActivity();
            int delayMs = 500;
            // Without an activity no Handler is created and nothing is scheduled.
            if (context != null) {
                new Handler(context.getMainLooper())
                        .postDelayed(startCameraPreview, delayMs);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The whole object graph is built only once per fragment instance; a later attach reuses
        // it and only rebinds the view and listener below.
        if (this.presenter == null) {

            // requireArguments throws when the fragment has no arguments; keys that are missing
            // read as 0 or false, the Bundle defaults.
            Bundle arguments = requireArguments();
            int documentTypeValue = arguments.getInt(ExtraKey.DOCUMENT_TYPE.qualifiedName);
            int verificationMethodValue = arguments.getInt(ExtraKey.VERIFICATION_METHOD.qualifiedName);
            boolean showReviewValue = arguments.getBoolean(ExtraKey.IS_SHOW_REVIEW_SCREEN.qualifiedName);
            boolean useIdDocumentValue = arguments.getBoolean(ExtraKey.IS_USE_ID_DOCUMENT_VERIFICATION.qualifiedName);

            CaptureOptions options = new CaptureOptions(
                    documentTypeValue,
                    verificationMethodValue,
                    showReviewValue,
                    useIdDocumentValue
            );

            // Many collaborators come from static holders that are filled on first use, so every
            // CaptureFragment in the process shares them, and a holder that is checked again
            // returns the instance already made.
            Context appContext = context.getApplicationContext();

            ChipLayoutState cameraInterface = SharedInstanceHolder2.getSharedInstance();

            if (SharedReaderHolder.sharedReader == null) {
                SharedReaderHolder.sharedReader = new FrameAnalyzer();
            }
            FrameAnalyzer sharedAnalyzer = SharedReaderHolder.sharedReader;

            StoreHolder storeFactory = DefaultServices.getInstance();

            if (CvEventHolder.instance == null) {
                DocumentSource source = new DocumentSource();
                CvEventHolder.instance = new ConfigHolder9(source);
            }
            ConfigHolder9 imageService = CvEventHolder.instance;

            CardImageAnalyzer analyzer = CardImageAnalyzerProvider.getInstance(appContext);
            PaintController store = SkProvider.getInstance();
            PermissionUtil permissions = new PermissionUtil();

            Context analyticsContext = appContext.getApplicationContext();

            CardImageAnalyzer stateAnalyzer = CardImageAnalyzerProvider.getInstance(analyticsContext);

            if (ConfigHolder7.instance == null) {
                ErrorReporter base = ErrorReporterProvider.get();
                ConfigHolder7.instance = new VerificationStateHandler2(base);
            }
            VerificationStateHandler2 stateHandler = ConfigHolder7.instance;

            if (SessionHolder3.instance == null) {
                SessionHolder3.instance = new CaptureState();
            }
            CaptureState sessionState = SessionHolder3.instance;

            PaintController flowStore = SkProvider.getInstance();
            ChipLayoutState flowCamera = SharedInstanceHolder2.getSharedInstance();
            ConfigHolder frameConfig = ConfigHolderProvider.getInstance();
            Dispatcher2 captureScheduler = ProcessorRegistry.networkMain(1);
            ServiceRequests deviceInfo = SdkFactory.getInstance(analyticsContext);
            CaptureSettings captureSettings = CaptureSettingsProvider.provide();

            if (SharedState.current == null) {
                SharedState.current = new ItemList();
            }
            ItemList itemList = SharedState.current;

            DebugLogger frameLogger = new DebugLogger();
            ScanFilter resultFlag = ResultFlagProvider.provide();
            SideTracker sensorMonitor = SensorMonitorProvider.provide();
            StoreHolder uploadStore = DefaultServices.getInstance();

            if (CvEventHolder.instance == null) {
                DocumentSource source = new DocumentSource();
                CvEventHolder.instance = new ConfigHolder9(source);
            }
            ConfigHolder9 uploadService = CvEventHolder.instance;

            ErrorReporter eventSink = ErrorReporterProvider.get();

            // Flow use cases: the holder, session accessors, submitters, chip flow parts and
            // presenter built here all take the single VerificationStateHandler2 and are bundled
            // into CaptureUseCases.
            FlowHolder holder = new FlowHolder(options, stateHandler, stateAnalyzer, itemList, resultFlag, eventSink);
            SessionHolder8 sessionHolder = new SessionHolder8(stateHandler);
            StateReader stateReader = new StateReader(stateHandler);
            TaskQueueHolder stateWriter = new TaskQueueHolder(stateHandler);
            ImageSubmitter imageSubmitter = new ImageSubmitter(stateHandler, uploadStore, uploadService, eventSink);
            CaptureSessionStarter sessionStarter = new CaptureSessionStarter(options, sessionState, flowStore, captureSettings, eventSink);

            if (FrameBufferHolder.instance == null) {
                FrameBufferHolder.instance = new FrameBuffer();
            }
            FrameBuffer frameBuffer = FrameBufferHolder.instance;

            if (SharedReaderHolder.sharedReader == null) {
                SharedReaderHolder.sharedReader = new FrameAnalyzer();
            }
            FrameAnalyzer frameAnalyzer = SharedReaderHolder.sharedReader;

            ChipFlowModule frameProcessor = new ChipFlowModule(frameBuffer, frameAnalyzer, stateHandler, frameLogger);
            ChipSessionResetter timer = new ChipSessionResetter(flowStore, stateHandler, flowCamera);
            ResultValidator resultValidator = new ResultValidator(stateHandler);
            ErrorReporter2 textureHandler = new ErrorReporter2(sessionState, stateHandler, eventSink);
            ErrorReporter2 stateRecorder = new ErrorReporter2(sessionState, stateHandler, eventSink);
            ChipFlowController documentProcessor = new ChipFlowController(
                    options, stateHandler, deviceInfo, frameConfig, captureScheduler, flowStore, sensorMonitor, eventSink);
            PermissionStateMapper stepLogger = new PermissionStateMapper(stateHandler);
            Dispatcher2 startScheduler = ProcessorRegistry.networkMain(1);
            CapturePresenter finisher = new CapturePresenter(options, stateHandler, frameConfig, deviceInfo, startScheduler, eventSink);
            StoreHolder resultStore = DefaultServices.getInstance();
            ErrorReporter resultEventSink = ErrorReporterProvider.get();
            TimeoutChecker uploadHandler = new TimeoutChecker(resultFlag, stateHandler, uploadService, resultStore, resultEventSink);
            StateTransitioner cameraRequests = new StateTransitioner(stateHandler);
            CaptureUseCases useCases = new CaptureUseCases(holder, sessionHolder, stateReader, stateWriter,
                    imageSubmitter, sessionStarter, frameProcessor, timer, resultValidator, textureHandler,
                    stateRecorder, documentProcessor, stepLogger, finisher, uploadHandler, cameraRequests);

            // Reading use cases: a second group built from the same shared holders and four
            // ProcessorRegistry dispatchers, bundled into HttpPostTask.
            CardImageAnalyzer readingAnalyzer = CardImageAnalyzerProvider.getInstance(appContext);

            if (ConfigHolder7.instance == null) {
                ErrorReporter base = ErrorReporterProvider.get();
                ConfigHolder7.instance = new VerificationStateHandler2(base);
            }
            VerificationStateHandler2 readingStateHandler = ConfigHolder7.instance;

            ImageProcessor networkState = ServiceLocator3.getInstance(appContext);
            PaintController readingStore = SkProvider.getInstance();
            ChipLayoutState readingCamera = SharedInstanceHolder2.getSharedInstance();
            StoreHolder readingStoreHolder = DefaultServices.getInstance();
            Dispatcher2 workerTasks = ProcessorRegistry.networkMain(1);
            Dispatcher2 ioTasks = ProcessorRegistry.networkSub1(1);
            Dispatcher2 computeTasks = ProcessorRegistry.networkSub2(1);
            Dispatcher2 mainTasks = ProcessorRegistry.imageProcessing(1);
            ServiceRequests readingDeviceInfo = SdkFactory.getInstance(appContext);
            CaptureSettings readingSettings = CaptureSettingsProvider.provide();
            PaintController chipStore = SkProvider.getInstance();

            if (SharedState.current == null) {
                SharedState.current = new ItemList();
            }
            ItemList readingItems = SharedState.current;

            if (ChipReaderHolder.instance == null) {
                ChipReaderHolder.instance = new ResultHolder2();
            }
            ResultHolder2 chipReader = ChipReaderHolder.instance;

            DefaultFeedbackConfig imageConverter = new DefaultFeedbackConfig();
            VibrationController assetProvider = new VibrationController(appContext, imageConverter);
            SideTracker readingSensorMonitor = SensorMonitorProvider.provide();

            if (CvEventHolder.instance == null) {
                DocumentSource source = new DocumentSource();
                CvEventHolder.instance = new ConfigHolder9(source);
            }
            ConfigHolder9 readingService = CvEventHolder.instance;

            ErrorReporter readingEventSink = ErrorReporterProvider.get();
            FaceSideReporter sessionOpener = new FaceSideReporter(readingStateHandler, readingStoreHolder,
                    assetProvider, readingSensorMonitor, chipStore, readingService, readingEventSink);
            SideReporter authenticator = new SideReporter(readingStateHandler, readingStoreHolder,
                    assetProvider, readingSensorMonitor, readingEventSink);
            DocumentSideReporter dataReader = new DocumentSideReporter(readingStateHandler, readingStoreHolder,
                    assetProvider, readingSensorMonitor, readingEventSink);
            FrameProcessingHolder statusChecker = new FrameProcessingHolder(networkState, readingCamera, readingStore,
                    readingStoreHolder, readingStateHandler, chipReader);
            SessionPair4 sessionCloser = new SessionPair4(readingStateHandler, readingStore);
            ReadingStateMachine imageCropper = new ReadingStateMachine(readingStateHandler, readingStore, workerTasks, ioTasks,
                    computeTasks, mainTasks, readingDeviceInfo, readingItems);
            DocumentSubmitter imageEncoder = new DocumentSubmitter(workerTasks, ioTasks, computeTasks, mainTasks,
                    readingDeviceInfo, readingSettings, readingStateHandler, readingItems, readingStore, readingEventSink);
            ResultProcessor resultSender = new ResultProcessor(readingStoreHolder, readingAnalyzer, readingStateHandler,
                    chipReader, chipStore, readingService, readingEventSink);
            HttpPostTask readingUseCases = new HttpPostTask(sessionOpener, authenticator, dataReader,
                    statusChecker, sessionCloser, imageCropper, imageEncoder, resultSender);

            DebugLogger controllerLogger = new DebugLogger();
            ErrorReporter controllerEventSink = ErrorReporterProvider.get();
            // The controller combines both use-case groups with the camera, analyzer, store and
            // permission helpers.
            CaptureController controller = new CaptureController(
                    cameraInterface, sharedAnalyzer, storeFactory, imageService, analyzer,
                    store, permissions, useCases, readingUseCases, controllerLogger, controllerEventSink);

            this.presenter = controller;

            // The controller fills two parameter slots of ChipReadingFactory.create, next to this
            // fragment in the first.
            this.previewController =
                    ChipReadingFactory.create(this, controller, controller, 1);
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The host activity must implement MrzCallback to receive results. Otherwise the
            // failure is logged and an ERROR screen is shown, and the view is left unbound.
            if (activity instanceof MrzCallback) {
                final CaptureController presenter = this.presenter;
                MrzCallback activity2 = (MrzCallback) activity;

                // View and listener are set on every attach, so a fragment moved to a new host
                // activity reports to that activity.
                presenter.view = this;
                presenter.listener = activity2;
            } else {
                final CaptureController presenter = this.presenter;
                String logTag = "OnAttachError";
                String detail = "";

                ((AnalyticsReporter) presenter.analytics).logTagged(logTag, detail);
                presenter.showError(ErrorType.ERROR);
            }
        }
    }

    @Override
    public final void onSurfaceAvailable() throws PreviewSizeException {
        // The texture view's current SurfaceTexture goes to the camera controller; a
        // PreviewSizeException propagates to the caller that raised the surface event.
        previewController.startPreview(this.textureView.getSurfaceTexture());
    }

    @Override
    public final void onComplete() {
        final CaptureController presenter = this.presenter;

        // The error report and timer reset run before the host hears CANCEL, the same order
        // onResult uses for ordinal 0.
        presenter.flowState.textureHandler.reportError();
        presenter.flowState.timer.reset();

        ResultCode reason = ResultCode.CANCEL;
        presenter.listener.onResult(reason);
    }

    @Override
    public final void startScan() {
        // Shows progress, then posts a CancelListener to the controller's worker thread;
        // onRestartCapture runs the same two steps.
        final CaptureController presenter = this.presenter;
        ((CaptureFragment) presenter.view).showProgressAsync();

        SchedulerProvider thread = presenter.lock;
        CancelListener cancelTask = new CancelListener(presenter);
        ((WorkerThread) thread).post(cancelTask);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the review result listener before any view exists, then keeps a copy of the
        // starting configuration for onConfigurationChanged.
        showCaptureOptions();
        Resources resources = getResources();
        this.lastConfiguration = new Configuration(resources.getConfiguration());
    }

    @Override
    public final void onOpen() {
        final CaptureController presenter = this.presenter;
        CaptureFragment fragment = (CaptureFragment) presenter.view;

        // Opens this app's system details settings page from a package: URI, where the user can
        // grant camera permission by hand; onResume rechecks the permission when
        // permissionDialogPending was set.
        Context context = fragment.requireContext();
        String packageName = context.getPackageName();
        Uri packageUri = Uri.fromParts("package", packageName, null);

        String action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        Intent intent = new Intent(action, packageUri);
        fragment.startActivity(intent);
    }

    @Override
    public final void onClose() {
        final CaptureController presenter = this.presenter;
        // onClose ends the session with true, while onStarted below ends it with false.
        presenter.finishSession(true);
    }

    @Override
    public final void onQuitCapture() {
        final CaptureController controller = this.presenter;
        controller.onCancel();
    }

    @Override
    public final void onStarted() {
        final CaptureController presenter = this.presenter;
        presenter.finishSession(false);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(ColorIds.documentCapture, container, false);
        return view;
    }

    @Override
    public final void onRestartCapture() {
        final CaptureController presenter = this.presenter;

        ((CaptureFragment) presenter.view).showProgressAsync();

        SchedulerProvider worker = presenter.lock;
        CancelListener task = new CancelListener(presenter);
        ((WorkerThread) worker).post(task);
    }

    @Override
    public final void onDestroy() {
        // Undoes the registration made in onActivityCreated, so the dispatcher no longer holds
        // this fragment's callback.
        this.lifecycleCallback.remove();

        super.onDestroy();
    }

    @Override
    public final void onStopped() {
        final CaptureController presenter = this.presenter;
        // Request code 200 is the value onRequestPermissionsResult checks; results with other
        // codes are ignored there.
        String perm = "android.permission.CAMERA";
        String[] permission = new String[] { perm };
        int req = 200;

        ((CaptureFragment) presenter.view)
                .requestPermissions(permission, req);
    }

    public final void closeReviewScreen() {
        // Uses the static dismissReviewScreen as the UI-thread callback; dismissConfirm does the
        // same with dismissConfirmDialog.
        FragmentLauncher.showDialogOnUiThread(this, CaptureFragment::dismissReviewScreen);
    }

    public final void dismissConfirm() {
        FragmentLauncher.showDialogOnUiThread(this, CaptureFragment::dismissConfirmDialog);
    }

    public final void hideProgressAsync() {
        Runnable runnable2 = this::hideProgress;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable2);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final CaptureController controller = this.presenter;
        // The diff is taken against the configuration saved in onCreate or at the previous change.
        Configuration diff = this.lastConfiguration;

        int diffFlags = newConfig.diff(diff);

        ConfigChangeLogger.log(diffFlags);

        // Screen size or smallest screen size changed
        boolean densityChanged = (diffFlags & 1024) != 0;
        boolean sizeChanged = (diffFlags & 2048) != 0;

        // Only screen size or smallest screen size changes refresh the progress; other changes are
        // just logged.
        if (densityChanged || sizeChanged) {
            VerificationState state = controller.flowState
                    .sessionHolder
                    .sessionHolder
                    .state;
            state.updateProgress();
        }

        // The baseline moves to a copy of the new configuration, so the next diff covers only
        // later changes.
        this.lastConfiguration = new Configuration(newConfig);
    }

    @Override
    public final void pauseScan() {
        final CaptureController presenter = this.presenter;
        // Cancels through the controller, the same call onQuitCapture makes.
        presenter.onCancel();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Camera shutdown order: close, mark closing, stop the background thread, then notify the
        // settings holder; onPreviewSizeChanged reverses these steps when it reopens the camera.
        CaptureController pausePresenter = this.presenter;
        CaptureFragment fragment = (CaptureFragment) pausePresenter.view;
        Camera2Controller camera = fragment
                .previewController;
        camera.closeCamera();
        camera.closing = true;
        camera.backgroundThread.stop();
        camera.settingsHolder.onStarted();

        VerificationState state = pausePresenter.flowState
                .sessionHolder
                .sessionHolder
                .state;
        // Only state 3 triggers a status report before pausing.
        if (state.state == 3) {
            pausePresenter.reportCaptureStatus(state);
        }

        fragment = (CaptureFragment) pausePresenter.view;

        // The handler saved in onResume is restored as the process default.
        if (fragment.defaultExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(fragment
                    .defaultExceptionHandler);
        }

        // Group 1 matches the setUncaughtHandlers call in onResume.
        ProcessorRegistry.clearUncaughtHandlers(1);
    }

    @Override
    public final void onPreviewSizeChanged(int width, int height) {
        int previewWidth = this.textureView.getPreviewWidth();
        int previewHeight = this.textureView.getPreviewHeight();

        // A size counts as changed when the width matches neither stored dimension or the height
        // matches neither, so a pure rotation does not count. Example: with 1920x1080 stored, an
        // incoming 1080x1920 reopens the camera, while an incoming 1280x720 reconfigures the
        // preview size.
        if ((this.textureView.getPreviewWidth() != width
                && this.textureView.getPreviewWidth() != height)
                || (this.textureView.getPreviewHeight() != height
                && this.textureView.getPreviewHeight() != width)) {
            this.previewSizeChanged = true;
            configurePreviewSize(width, height);
        } else {
            // Same size: the camera resources stopped in onPause are restarted and the camera is
            // opened with preview type 2, provided a context is available.
            Context context = getContext();
            if (context != null) {
                Camera2Controller controller = this.previewController;
                controller.closing = false;
                controller.backgroundThread.start2();
                controller.settingsHolder.onStopped();
                int previewType = 2;
                controller.openCamera(context, previewType);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        String permission = "android.permission.CAMERA";
        // Read before branching: after a denial, false means the system will no longer show the
        // request, so the user is sent to the confirm dialog instead.
        boolean showRationale = shouldShowRequestPermissionRationale(permission);
        boolean neverAskAgain = !showRationale;

        final CaptureController presenter = this.presenter;
        // Only request code 200, sent by onStopped, is handled.
        if (requestCode == 200) {
            boolean granted = PermissionUtil.isGranted(grantResults);
            if (granted) {
                ((CaptureFragment) presenter.view).showProgressAsync();
                VerificationState state = presenter.flowState
                        .sessionHolder
                        .sessionHolder
                        .state;

                IdDocumentType documentType = state.documentType;
                CaptureMode side = state.captureMode;
                // The KPI event with code 7 is logged only when a document type is known; capture
                // starts either way.
                if (documentType != null) {
                    VerifyIdRequest eventBuilder = new VerifyIdRequest(7, documentType, side);

                    ErrorReporter reporter = presenter.analytics;
                    NameValue eventParams = eventBuilder.toError(null);
                    ItemGroup event = new ItemGroup(
                            "eventId",
                            eventBuilder.buildRequestKey(),
                            eventParams
                    );

                    AnalyticsReporter rep = (AnalyticsReporter) reporter;
                    rep.logKpi(event);
                }
                presenter.flowState.finisher.startCapture();
            } else if (neverAskAgain) {
                presenter.flowState.sessionHolder.sessionHolder.state.permissionDialogPending = true;
                ((CaptureFragment) presenter.view).showConfirm();
            } else {
                // A denial that may still be asked about again ends the session with false.
                presenter.finishSession(false);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        // Multi-window mode is checked first and, when set, only flags the state and shows the
        // unsupported dialog; the handler swap and preview start below are skipped.
        boolean inMultiWindow = MultiWindowUtils.isInMultiWindow(activity);
        boolean permissionMissing = CameraPermissions.isCameraPermissionDenied(requireContext());

        CaptureController resumePresenter = this.presenter;
        VerificationState state = resumePresenter.flowState
                .sessionHolder
                .sessionHolder
                .state;

        if (inMultiWindow) {
            state.multiWindowDetected = true;
            MarkerInterface5 view = resumePresenter.view;
            MultiWindowState multiWindowState = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;
            ((CaptureFragment) view).showMultiWindowUnsupported();
        } else {
            boolean permissionState = state.permissionDialogPending;
            // A pending permission dialog is shown again while permission is still missing; once
            // permission is granted the flag is cleared, the dialog dismissed and capture started.
            if (permissionState) {
                if (permissionMissing) {
                    ((CaptureFragment) resumePresenter.view).showConfirm();
                } else {
                    state.permissionDialogPending = false;
                    ((CaptureFragment) resumePresenter.view).dismissConfirm();
                    ((CaptureFragment) resumePresenter.view).showProgressAsync();
                    resumePresenter.flowState.finisher.startCapture();
                }
            }

            CaptureFragment fragment = (CaptureFragment) resumePresenter.view;

            // The current default handler is saved before CaptureExceptionHandler replaces it
            // process-wide and for registry group 1; onPause puts the saved one back.
            Thread.UncaughtExceptionHandler currentHandler =
                    Thread.getDefaultUncaughtExceptionHandler();
            fragment.defaultExceptionHandler = currentHandler;

            CaptureExceptionHandler captureExceptionHandler =
                    new CaptureExceptionHandler(fragment);
            Thread.setDefaultUncaughtExceptionHandler(captureExceptionHandler);

            ProcessorRegistry.setUncaughtHandlers(1, captureExceptionHandler);

            // The preview restarts only with camera permission and when the state is not one that
            // CaptureStates counts as card capture.
            if (!permissionMissing) {
                boolean captureState = CaptureStates.isCardCaptureState(state.state);
                if (!captureState) {
                    ((CaptureFragment) resumePresenter.view).startPreview();
                }
            }
        }
    }

    @Override
    public final void onResult(MultiWindowState type) {
        final CaptureController presenter = this.presenter;

        // Only ordinal 0 acts: exit code 7 is logged, then the same error report, timer reset and
        // CANCEL to the host as in onComplete; other values are ignored.
        int ordinal = type.ordinal();
        if (ordinal == 0) {
            presenter.flowState.exitLogger.onPermissionResult(7);

            presenter.flowState.textureHandler.reportError();
            presenter.flowState.timer.reset();

            ResultCode reason = ResultCode.CANCEL;
            presenter.listener.onResult(reason);
        }
    }
}
