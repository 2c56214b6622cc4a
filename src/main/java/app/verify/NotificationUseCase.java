package app.verify;

/**
 * The manual capture screen's page guide (CaptureResultHandler's navigation): moves the current
 * page's status on frame by frame, logs the page events, arms the front page's timeout and gives
 * the capture feedback (a short vibration) once a taken picture has been confirmed.
 */
public final class NotificationUseCase {
    public final VerificationStateHandler2 state;
    public final VibrationController feedback;
    public final ErrorReporter eventSink;
    public final ReadyStateSender timeoutHandler;
    public final CaptureSides sides = new CaptureSides();

    public NotificationUseCase(VerificationStateHandler2 state, VibrationController feedback, TrafficTimer timer, ErrorReporter eventSink) {
        this.state = state;
        this.feedback = feedback;
        this.eventSink = eventSink;
        this.timeoutHandler = ChipDispatcherProvider.getHandler(eventSink);
    }
}
