package app.verify;

/**
 * The manual capture screen's CHECK_SEND_IMAGE step (CaptureResultHandler's chipFlow): the pages
 * whose upload failed are sent once more (ServiceRequests.uploadImageWithRetry, each side on the
 * scheduler ReadingStateMachine used for it); ChipErrorCallback records the outcome, a failure of
 * this last try ends the session with its error.
 */
public final class UploadUseCase {
    public final ChipReaderCallback frontCallback;
    public final ChipReaderCallback diagonalCallback;
    public final ChipReaderCallback backCallback;
    public final ChipReaderCallback executor;
    public final ServiceRequests chipController;
    public final VerificationStateHandler2 state;
    public final ItemList segments;
    public final PaintController imageStore;
    public final ErrorReporter errorReporter;

    public UploadUseCase(SchedulerProvider frontScheduler, SchedulerProvider diagonalScheduler, SchedulerProvider backScheduler,
            SchedulerProvider resultScheduler, ServiceRequests services, VerificationStateHandler2 state, ItemList segments,
            PaintController imageStore, ErrorReporter errorReporter) {
        this.frontCallback = frontScheduler;
        this.diagonalCallback = diagonalScheduler;
        this.backCallback = backScheduler;
        this.executor = resultScheduler;
        this.chipController = services;
        this.state = state;
        this.segments = segments;
        this.imageStore = imageStore;
        this.errorReporter = errorReporter;
    }
}
