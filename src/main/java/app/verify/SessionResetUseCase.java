package app.verify;

/**
 * What a restart of the face session resets (FaceVerificationFragment.onResult): the flow state, the captured frames, the holder state, the frame checker's counts and the session timer.
 */
public final class SessionResetUseCase {
    public final StateMachine stateController;
    public final TrackerHolder trackerHolder;
    public final StateHolder3 stateHolder;
    public final QualityChecker qualityChecker;
    public final TimedSink timedSink;

    public SessionResetUseCase(StateMachine stateController, TrackerHolder trackerHolder, StateHolder3 stateHolder, QualityChecker qualityChecker, TimedSink timedSink) {
        this.stateController = stateController;
        this.trackerHolder = trackerHolder;
        this.stateHolder = stateHolder;
        this.qualityChecker = qualityChecker;
        this.timedSink = timedSink;
    }
}
