/*
 * Bundles five collaborators of the face session's polling into one object; each is stored as
 * given, and all fields are final, so the set cannot change after construction.
 */
package app.verify;

/**
 * The face session's polling use case (part of the presenter's CallerKind).
 */
public final class PollingUseCase {
    public final StateMachine stateController;
    public final TrackerHolder trackerHolder;
    public final ScanPoller2 poller;
    public final StateHolder3 stateHolder;
    public final SessionResultHolder results;

    public PollingUseCase(StateMachine stateController, TrackerHolder trackerHolder, ScanPoller2 poller, StateHolder3 stateHolder, SessionResultHolder results) {
        this.stateController = stateController;
        this.trackerHolder = trackerHolder;
        this.poller = poller;
        this.stateHolder = stateHolder;
        this.results = results;
    }
}
