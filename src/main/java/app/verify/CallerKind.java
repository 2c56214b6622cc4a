/*
 * Bundles the face presenter's collaborators into one value that cannot be reassigned: the
 * constructor takes twenty-four use cases and controllers by position and stores each in a public
 * final field of the same name. Nothing here calls them or checks them, so a null argument simply
 * stays null in its field, and readers reach each collaborator through the field directly.
 */
package app.verify;

/**
 * The face presenter's use cases, in the order FaceVerificationFragment builds them.
 */
public final class CallerKind {
    /**
     * Set only once, in the constructor; there are no getters or setters, so a different use case
     * means building a new CallerKind.
     */
    public final ImageUploadUseCase imageUpload;
    public final CachedValueUseCase cachedValue;
    public final ReviewUseCase review;
    public final StartSessionUseCase startSession;
    public final ImageCheckUseCase imageCheck;
    public final RetryUploadUseCase retryUpload;
    public final StorageUseCase storage;
    public final PollingUseCase polling;
    public final PhotoUploadFlow detection;
    public final ErrorUseCase error;
    public final RetryUseCase retry;
    public final StateResetUseCase stateReset;
    public final RestartUseCase restart;
    public final PollerUseCase poller;
    public final SessionResetUseCase sessionReset;
    public final StepNamesProvider stepNames;
    public final ErrorCodeHandler errorCodeHandler;
    public final ResultPair3 stepRunner;
    public final ReferenceHolder referenceHolder;
    /**
     * Has the same type as scanComponents on the next line, so only the argument position in the
     * constructor call decides which instance lands in which field.
     */
    public final ScanComponents chipSession;
    public final ScanComponents scanComponents;
    /**
     * Has the same type as readingOutcome, as chipSession does with scanComponents.
     */
    public final ReadingOutcome engineService;
    public final ReadingOutcome readingOutcome;
    public final ReviewStateController reviewStateController;

    /**
     * Parameters follow the field order one for one. Two pairs share a type (ScanComponents,
     * ReadingOutcome), so swapping either pair at a call site still compiles and silently wires
     * the wrong object.
     */
    public CallerKind(
            ImageUploadUseCase imageUpload,
            CachedValueUseCase cachedValue,
            ReviewUseCase review,
            StartSessionUseCase startSession,
            ImageCheckUseCase imageCheck,
            RetryUploadUseCase retryUpload,
            StorageUseCase storage,
            PollingUseCase polling,
            PhotoUploadFlow detection,
            ErrorUseCase error,
            RetryUseCase retry,
            StateResetUseCase stateReset,
            RestartUseCase restart,
            PollerUseCase poller,
            SessionResetUseCase sessionReset,
            StepNamesProvider stepNames,
            ErrorCodeHandler errorCodeHandler,
            ResultPair3 stepRunner,
            ReferenceHolder referenceHolder,
            ScanComponents chipSession,
            ScanComponents scanComponents,
            ReadingOutcome engineService,
            ReadingOutcome readingOutcome,
            ReviewStateController reviewStateController) {
        // Each reference is stored as given, without copying, so the presenter shares these
        // instances with whoever built them.
        this.imageUpload = imageUpload;
        this.cachedValue = cachedValue;
        this.review = review;
        this.startSession = startSession;
        this.imageCheck = imageCheck;
        this.retryUpload = retryUpload;
        this.storage = storage;
        this.polling = polling;
        this.detection = detection;
        this.error = error;
        this.retry = retry;
        this.stateReset = stateReset;
        this.restart = restart;
        this.poller = poller;
        this.sessionReset = sessionReset;
        this.stepNames = stepNames;
        this.errorCodeHandler = errorCodeHandler;
        this.stepRunner = stepRunner;
        this.referenceHolder = referenceHolder;
        this.chipSession = chipSession;
        this.scanComponents = scanComponents;
        this.engineService = engineService;
        this.readingOutcome = readingOutcome;
        this.reviewStateController = reviewStateController;
    }
}
