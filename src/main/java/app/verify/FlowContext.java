/*
 * Holds an exception factory, a config holder and session info; the worker thread and main-thread
 * poster given to the constructor are not stored.
 */
package app.verify;

public final class FlowContext {
    public final ApiExceptionFactory config;
    public final ConfigHolder detector;
    public final SessionInfo store;

    public FlowContext(
            ApiExceptionFactory repository,
            ConfigHolder checker,
            SessionInfo legalCaptureStorage,
            WorkerThread worker,
            MainThreadPoster postman
    ) {
        this.config = repository;
        this.detector = checker;
        this.store = legalCaptureStorage;
    }
}
