/*
 * Groups the five collaborators a face retry needs. Like RetryUploadUseCase it only stores them,
 * so all behaviour lives in the code that reads these final fields.
 */
package app.verify;

/**
 * The face session's retry use case (part of the presenter's CallerKind).
 */
public final class RetryUseCase {
    public final ServerConfig config;
    public final StateMachine stateController;
    public final RetryCounter retryCounter;
    public final ReaderHolder readerHolder;
    public final ErrorReporter reporter;

    /**
     * Arguments are stored as given, without null checks.
     */
    public RetryUseCase(ServerConfig config, StateMachine stateController, RetryCounter retryCounter, ReaderHolder readerHolder, ErrorReporter reporter) {
        this.config = config;
        this.stateController = stateController;
        this.retryCounter = retryCounter;
        this.readerHolder = readerHolder;
        this.reporter = reporter;
    }
}
