package app.verify;

/**
 * What the manual capture screen's fresh start reads (DocumentCaptureFragment): the start
 * options, the process-wide session store it resets and fills with the flow, the image list it
 * empties, the step timer that records when the DOCUMENT step started, and the event logger that
 * hears of a rejected document/method combination.
 */
public final class StartCaptureUseCase {
    public final CaptureOptions options;
    public final VerificationStateHandler2 store;
    public final ItemList imageStore;
    public final StepTimer timeRecorder;
    public final ErrorReporter eventLogger;

    public StartCaptureUseCase(CaptureOptions options, VerificationStateHandler2 store, ItemList imageStore,
            StepTimer timeRecorder, ErrorReporter eventLogger) {
        this.options = options;
        this.store = store;
        this.imageStore = imageStore;
        this.timeRecorder = timeRecorder;
        this.eventLogger = eventLogger;
    }
}
