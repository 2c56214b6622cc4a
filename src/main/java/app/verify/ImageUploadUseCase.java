package app.verify;

/**
 * The face session's capture use case: the frame checker, the session's state and frames, and the frame decoder (part of the presenter's CallerKind).
 */
public final class ImageUploadUseCase {
    public final QualityChecker qualityChecker;
    public final StateMachine stateController;
    public final TrackerHolder trackerHolder;
    public final ImageProcessor imageProcessor;

    public ImageUploadUseCase(QualityChecker qualityChecker, StateMachine stateController, TrackerHolder trackerHolder, ImageProcessor imageProcessor) {
        this.qualityChecker = qualityChecker;
        this.stateController = stateController;
        this.trackerHolder = trackerHolder;
        this.imageProcessor = imageProcessor;
    }
}
