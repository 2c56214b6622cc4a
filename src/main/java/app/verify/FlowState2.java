package app.verify;

/**
 * Mutable state for one face capture session: the phase, per-stage sub-states, permission and
 * outcome flags, and an optional pending task. SessionResetTask discards it by installing a new
 * instance.
 */
public final class FlowState2 {
    public SessionData pendingTask;
    public int stepIndex;
    public int attempt;
    public boolean isStarted = false;
    public boolean isPaused;
    public boolean isFinished = false;
    public FaceCaptureStep phase = FaceCaptureStep.INIT_START;
    public StageState startState = FaceCaptureState.START;
    public StageState stepState = VerificationStage.START;
    public StageState retryState = ReadingFlowState.START;
    public boolean canNext = true;
    public boolean canRetry = true;
    public boolean canCancel = true;
    public FaceDetectionConfig errorInfo = null;
    public boolean isCancelled = false;
    public boolean isTimedOut = false;
    public boolean isDirty = false;
    public boolean hasResult = false;
    public boolean isCompleted = false;
    // The face screen's flags: camera permission refused for good, the multi-window dialog shown,
    // the review screen answered.
    public boolean permissionRefused = false;
    public boolean multiWindowShown = false;
    public boolean reviewFinished = false;

    /**
     * Selects by phase ordinal: 2 gives startState, 3 gives stepState, 7 gives retryState, and any
     * other phase gives null.
     */
    public final StageState currentState() {
        int ordinal = this.phase.ordinal();
        if (ordinal == 2) {
            return this.startState;
        } else if (ordinal == 3) {
            return this.stepState;
        } else if (ordinal != 7) {
            return null;
        } else {
            return this.retryState;
        }
    }

    public final boolean hasPendingTask() {
        return this.pendingTask != null;
    }

    /**
     * Returns false while a task is pending. Otherwise the phase must be a face capture step and
     * its sub-state must be at an end. The && means isEnd is reached only when the phase check
     * passes.
     */
    public final boolean canFinish() {
        if (hasPendingTask()) {
            return false;
        }
        return this.phase.isFaceCaptureStep() && currentState().isEnd();
    }
}
