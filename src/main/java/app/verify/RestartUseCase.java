/*
 * Logs the restart through the shared reporter and then rewinds the shared state machine's phase.
 * All four collaborators are set once in the constructor.
 */
package app.verify;

/**
 * Starts the face session's capture again from face front (after the multi-window dialog).
 */
public final class RestartUseCase {
    public final ServerConfig config;
    public final ScanPoller2 poller;
    public final StateMachine stateController;
    public final ErrorReporter reporter;

    public RestartUseCase(ServerConfig config, ScanPoller2 poller, StateMachine stateController, ErrorReporter reporter) {
        this.config = config;
        this.poller = poller;
        this.stateController = stateController;
        this.reporter = reporter;
    }

    /**
     * Logs before changing state. A reporter that is not an AnalyticsReporter throws
     * ClassCastException there, leaving the phase unchanged.
     */
    public final void restart() {
        ((AnalyticsReporter) reporter).logTagged("FaceRestart", config.type.name());
        // Only the phase field is replaced, so anything else holding this same StateMachine sees
        // the rewind.
        stateController.state.phase = FaceCaptureStep.FACE_FRONT;
    }
}
