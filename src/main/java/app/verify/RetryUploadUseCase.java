/*
 * Bundles six collaborators of a face upload retry into one holder with no behaviour of its own.
 * Callers read the final fields directly and share each object with the rest of the session.
 */
package app.verify;

/**
 * The face session's upload retry use case (part of the presenter's CallerKind).
 */
public final class RetryUploadUseCase {
    public final QualityChecker qualityChecker;
    public final StateMachine stateController;
    public final TrackerHolder trackerHolder;
    public final RetryCounter retryCounter;
    public final ReaderHolder readerHolder;
    public final ImageProcessor imageProcessor;

    /**
     * No argument is checked, so a null is stored as given.
     */
    public RetryUploadUseCase(QualityChecker qualityChecker, StateMachine stateController, TrackerHolder trackerHolder, RetryCounter retryCounter, ReaderHolder readerHolder, ImageProcessor imageProcessor) {
        this.qualityChecker = qualityChecker;
        this.stateController = stateController;
        this.trackerHolder = trackerHolder;
        this.retryCounter = retryCounter;
        this.readerHolder = readerHolder;
        this.imageProcessor = imageProcessor;
    }
}
