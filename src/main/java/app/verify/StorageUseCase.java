package app.verify;

/**
 * The face session's storage use case: the frame decoder, the session's frames and state (part of the presenter's CallerKind).
 */
public final class StorageUseCase {
    public final ImageProcessor storage;
    public final TrackerHolder trackerHolder;
    public final StateMachine stateController;

    public StorageUseCase(ImageProcessor storage, TrackerHolder trackerHolder, StateMachine stateController) {
        this.storage = storage;
        this.trackerHolder = trackerHolder;
        this.stateController = stateController;
    }
}
