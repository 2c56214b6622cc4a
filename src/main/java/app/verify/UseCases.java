/*
 * Bundles the capture screen's use cases into one immutable holder. The constructor takes each use
 * case as an argument and stores it in a public final field, with no logic of its own, so callers
 * reach a use case by field name. Field names follow each object's role on the screen and often
 * differ from the constructor's parameter names, so check the parameter-to-field mapping when
 * adding or reordering one.
 */
package app.verify;

/**
 * The use cases of the manual capture screen, built once per screen (DocumentCaptureFragment
 * .onAttach) and driven by its presenter, CaptureResultHandler, and the screen's tasks. All of them
 * work on the one process-wide session (VerificationStateHandler2).
 */
public final class UseCases {
    public final StartCaptureUseCase startCapture;
    public final CapturePresenter openCamera;
    public final SessionHolder8 sessionHolder;
    /** Writes the outcome of a user cancel (onUserCancel) and of a finish without permission. */
    public final ErrorReporter2 cancelFlow;
    public final ErrorReporter2 cancelHandler;
    public final ChipSessionResetter releaseResources;
    public final ErrorReporter2 stopProcessing;
    public final FrameAnalysisUseCase sessionCloser;
    /** The shutter (RunnableTask). */
    public final EventReporter capture;
    public final PermissionStateMapper exitReporter;
    public final PreviewUseCase completionHandler;
    public final StateQueryUseCase flow;
    public final TimingUseCase screenTimeoutMonitor;
    public final NotificationUseCase navigation;
    public final DialogUseCase dialog;
    public final ChipStepDependencies cropStep;
    public final StateQueryUseCase stepProgress;
    public final HintUseCase cropper;
    /** Sends a taken page's picture (DelayedTask). */
    public final ReadingStateMachine imageSave;
    public final UploadUseCase chipFlow;
    public final ChipDependencies chipReader;
    public final PermissionUseCase overlayImages;
    public final StateTransitioner reviewReporter;

    public UseCases(StartCaptureUseCase startCapture, CapturePresenter openCamera, SessionHolder8 sessionHolder,
            ErrorReporter2 documentCheck, ChipSessionResetter releaseResources, ErrorReporter2 stopProcessing,
            FrameAnalysisUseCase frameAnalysis, StateQueryUseCase guidance, EventReporter capture,
            PermissionStateMapper exitReporter, PreviewUseCase preview, StateQueryUseCase stateQuery,
            TimingUseCase timing, NotificationUseCase notification, StateQueryUseCase backNavigation,
            DialogUseCase dialog, StateQueryUseCase header, ChipStepDependencies cropStep, StateQueryUseCase result,
            HintUseCase hint, ReadingStateMachine imageSave, UploadUseCase upload, ChipDependencies verification,
            PermissionUseCase permission, StateTransitioner reviewReporter) {
        this.startCapture = startCapture;
        this.openCamera = openCamera;
        this.sessionHolder = sessionHolder;
        this.cancelFlow = documentCheck;
        // cancelHandler and cancelFlow are both set from documentCheck, so they are one object;
        // replacing either one means changing both.
        this.cancelHandler = documentCheck;
        this.releaseResources = releaseResources;
        this.stopProcessing = stopProcessing;
        this.sessionCloser = frameAnalysis;
        this.capture = capture;
        this.exitReporter = exitReporter;
        this.completionHandler = preview;
        // sessionCloser holds the frameAnalysis argument, completionHandler the preview one, flow
        // the stateQuery one and stepProgress the result one. Several StateQueryUseCase arguments
        // share one type, so a swapped argument at the call site still compiles and silently lands
        // in the wrong field.
        this.flow = stateQuery;
        this.screenTimeoutMonitor = timing;
        // navigation holds the notification argument; further down, cropper holds hint, chipFlow
        // holds upload, chipReader holds verification and overlayImages holds permission.
        this.navigation = notification;
        this.dialog = dialog;
        this.cropStep = cropStep;
        this.stepProgress = result;
        this.cropper = hint;
        this.imageSave = imageSave;
        this.chipFlow = upload;
        this.chipReader = verification;
        this.overlayImages = permission;
        this.reviewReporter = reviewReporter;
    }
}
