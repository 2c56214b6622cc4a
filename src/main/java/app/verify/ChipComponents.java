package app.verify;

/**
 * The chip capture screen's use cases (DocumentCaptureFragment2.onAttach builds them, in this
 * order), under the names its presenter ChipStatusHandler, the screen and its back handlers read
 * them. All hold the he flow's shared StepPresenter (ProcessorHolder), so the capture step works
 * on the same FlowState as the card read before it.
 */
public final class ChipComponents {
    /** The card detector whose model is loaded when the view is created. */
    public final ServiceBinding serviceBinding;
    public final ArgumentsUseCase arguments;
    /** The back side's detection feedback (vibration, events 73/75/76). */
    public final DeviceUseCase coordinator;
    /** The guide's top margin from the measured layout. */
    public final CacheUseCase contextBundle;
    /** Crops and scales the frame once the capture counter reports finished. */
    public final CropPipeline cropPipeline;
    /** Feeds the back side's detection result into the retry counter. */
    public final SessionUseCase screenDeps;
    /** Picks the captured image once the capture phase reaches 11. */
    public final ScheduleUseCase resultBundle;
    /** Ends the card capture's wait for the guide's layout. */
    public final StartUseCase cardReader;
    public final ReadResultUseCase readResult;
    /** The measured layout (the screen's height). */
    public final WriteResultUseCase resourceHolder;
    /** The preview's crop and guide rects. */
    public final ProcessFrameUseCase cropProvider;
    /** The preview's rects and the measured layout, as the texture's size fills them. */
    public final ApiPair apiPair;
    public final ReleaseFrameUseCase releaseFrame;
    public final ClearResultUseCase clearResult;
    /** Uploads the captured frame in phase 12. */
    public final ChipStatusHolder sessionRouter;
    /** The flow state each frame starts from and moves on; also marks a shown error handled. */
    public final RestoreStateUseCase refs;
    /** Restarts the card capture (back button, header back). */
    public final ResetStateUseCase captureStore;
    public final ScanSessionUseCase scanSession;
    /** Moves the step back or forward (back button, header back). */
    public final StepUseCase stageStore;
    /** Records why the screen ends (permission, multi-window, error screen). */
    public final CancelReasonUseCase cancelReason;
    public final ResultPopulator confirm;
    public final ChipErrorMapper reject;
    public final Resetter close;
    /** The flow state the back handlers check. */
    public final GuideUseCase backStore;
    /** Sends the captured data (stage category 3). */
    public final VerificationFlow scanLifecycle;
    /** Compares the buffered data (stage category 4). */
    public final StreamBuffer streamBuffer;
    public final FrameCleanupUseCase frameCleanup;
    public final CaptureCompleteUseCase captureComplete;
    public final ReviewChoiceUseCase reviewChoice;
    /** The captured image shown for review at step 10. */
    public final TimerUseCase bitmapHolder;

    public ChipComponents(ServiceBinding serviceBinding, ArgumentsUseCase arguments, DeviceUseCase coordinator,
            CacheUseCase contextBundle, CropPipeline cropPipeline, SessionUseCase screenDeps,
            ScheduleUseCase resultBundle, StartUseCase cardReader, ReadResultUseCase readResult,
            WriteResultUseCase resourceHolder, ProcessFrameUseCase cropProvider, ApiPair apiPair,
            ReleaseFrameUseCase releaseFrame, ClearResultUseCase clearResult, ChipStatusHolder sessionRouter,
            RestoreStateUseCase refs, ResetStateUseCase captureStore, ScanSessionUseCase scanSession,
            StepUseCase stageStore, CancelReasonUseCase cancelReason, ResultPopulator confirm,
            ChipErrorMapper reject, Resetter close, GuideUseCase backStore, VerificationFlow scanLifecycle,
            StreamBuffer streamBuffer, FrameCleanupUseCase frameCleanup, CaptureCompleteUseCase captureComplete,
            ReviewChoiceUseCase reviewChoice, TimerUseCase bitmapHolder) {
        this.serviceBinding = serviceBinding;
        this.arguments = arguments;
        this.coordinator = coordinator;
        this.contextBundle = contextBundle;
        this.cropPipeline = cropPipeline;
        this.screenDeps = screenDeps;
        this.resultBundle = resultBundle;
        this.cardReader = cardReader;
        this.readResult = readResult;
        this.resourceHolder = resourceHolder;
        this.cropProvider = cropProvider;
        this.apiPair = apiPair;
        this.releaseFrame = releaseFrame;
        this.clearResult = clearResult;
        this.sessionRouter = sessionRouter;
        this.refs = refs;
        this.captureStore = captureStore;
        this.scanSession = scanSession;
        this.stageStore = stageStore;
        this.cancelReason = cancelReason;
        this.confirm = confirm;
        this.reject = reject;
        this.close = close;
        this.backStore = backStore;
        this.scanLifecycle = scanLifecycle;
        this.streamBuffer = streamBuffer;
        this.frameCleanup = frameCleanup;
        this.captureComplete = captureComplete;
        this.reviewChoice = reviewChoice;
        this.bitmapHolder = bitmapHolder;
    }
}
