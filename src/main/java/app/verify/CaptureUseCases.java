package app.verify;

/**
 * The auto capture screen's use cases, built once by CaptureFragment.onAttach (in this order) and
 * read by CaptureController and the screen's tasks.
 */
public final class CaptureUseCases {
    /** The fresh start's options, state, analyser, upload list, screen timer and analytics. */
    public final FlowHolder holder;
    public final SessionHolder8 sessionHolder;
    /** The state each frame is handled with. */
    public final StateReader stateStore;
    /** The progress shown for the frame (stage, progress overlay). */
    public final TaskQueueHolder taskQueue;
    /** Ends a side's wait for the screen (guide laid out, instruction faded). */
    public final ImageSubmitter retryAction;
    /** Records the finished capture's outcome. */
    public final CaptureSessionStarter frameCounter;
    /** The guide's margin step (a ChipFlowModule). */
    public final MarkerInterface4 chipFlow;
    /** Releases the images and the state. */
    public final ChipSessionResetter timer;
    /** Moves the flow on after each frame. */
    public final ResultValidator stateHub;
    /** Records the outcome of a flow that stops without a result. */
    public final ErrorReporter2 textureHandler;
    /** Records the outcome of a user cancel. */
    public final ErrorReporter2 deviceConfig;
    /** Starts the capture over after a restart dialog. */
    public final ChipFlowController faceSeen;
    public final PermissionStateMapper exitLogger;
    public final CapturePresenter finisher;
    public final TimeoutChecker timeoutChecker;
    public final StateTransitioner cameraRequests;

    public CaptureUseCases(FlowHolder holder, SessionHolder8 sessionHolder, StateReader stateStore,
            TaskQueueHolder taskQueue, ImageSubmitter retryAction, CaptureSessionStarter frameCounter,
            ChipFlowModule chipFlow, ChipSessionResetter timer, ResultValidator stateHub,
            ErrorReporter2 textureHandler, ErrorReporter2 deviceConfig, ChipFlowController faceSeen,
            PermissionStateMapper exitLogger, CapturePresenter finisher, TimeoutChecker timeoutChecker,
            StateTransitioner cameraRequests) {
        this.holder = holder;
        this.sessionHolder = sessionHolder;
        this.stateStore = stateStore;
        this.taskQueue = taskQueue;
        this.retryAction = retryAction;
        this.frameCounter = frameCounter;
        this.chipFlow = chipFlow;
        this.timer = timer;
        this.stateHub = stateHub;
        this.textureHandler = textureHandler;
        this.deviceConfig = deviceConfig;
        this.faceSeen = faceSeen;
        this.exitLogger = exitLogger;
        this.finisher = finisher;
        this.timeoutChecker = timeoutChecker;
        this.cameraRequests = cameraRequests;
    }
}
