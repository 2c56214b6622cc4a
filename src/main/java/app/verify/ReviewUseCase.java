package app.verify;

/**
 * The face session's review use case: the screen's settings, the session's state and the error reporter (part of the presenter's CallerKind).
 */
public final class ReviewUseCase {
    public final ServerConfig config;
    public final StateMachine stateController;
    public final ErrorReporter reporter;

    public ReviewUseCase(ServerConfig config, StateMachine stateController, ErrorReporter reporter) {
        this.config = config;
        this.stateController = stateController;
        this.reporter = reporter;
    }
}
