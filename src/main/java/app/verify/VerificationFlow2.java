/*
 * Tracks a verification state machine. verificationFlow holds the current state, and advance moves
 * it on through status.next once that state's condition holds. Three progress counters, view
 * readiness and several flags supply the conditions. A non-null progressHolder blocks advancing.
 * isCompleted reports state 11 when the third counter is not at index 9.
 */
package app.verify;

public final class VerificationFlow2 {
    public WidgetType widgetType;
    public FlowOptions options;
    public VerificationStatus status;
    public ProcessorGroup processors;
    public ProgressHolder progressHolder;
    /**
     * Starts at 1; StateMapper.index turns it into the case number that advance switches on.
     */
    public int verificationFlow = 1;
    public boolean viewReady = false;
    public boolean flagF = false;
    public boolean flagG = false;
    public boolean flagH = false;
    public final ProgressCounter firstProgress = new ProgressCounter();
    public final ProgressCounter secondProgress = new ProgressCounter();
    public final ProgressCounter thirdProgress = new ProgressCounter();
    public final CaptureState captureState = ObjectFactory.create();
    public boolean flagO = false;
    public boolean flagP = false;
    public boolean flagQ = false;

    public final void advance() {
        // While a progressHolder is set, the session counts as active and no state advances.
        if (this.progressHolder != null) {
            return;
        }
        // Indices 1, 4, 5, 8, 9, 12, 13, 15 and 17 advance with no condition. Index 0 needs
        // viewReady and flagF; 2, 6 and 10 need their progress counter at 12; 14 needs flagH; 16
        // needs flagG. Any other index stays. For example, at index 6 with secondProgress 12, the
        // flow moves to status.next.
        switch (StateMapper.index(this.verificationFlow)) {
            case 0:
                if (this.viewReady && this.flagF) {
                    break;
                }
                return;
            case 1:
            case 4:
            case 5:
            case 8:
            case 9:
            case 12:
            case 13:
            case 15:
            case 17:
                break;
            case 2:
                if (this.firstProgress.value == 12) {
                    break;
                }
                return;
            case 6:
                if (this.secondProgress.value == 12) {
                    break;
                }
                return;
            case 10:
                if (this.thirdProgress.value == 12) {
                    break;
                }
                return;
            case 14:
                if (this.flagH) {
                    break;
                }
                return;
            case 16:
                if (this.flagG) {
                    break;
                }
                return;
            default:
                return;
        }
        // Moves at most one state per call, even if the next state's condition already holds.
        this.verificationFlow = this.status.next(this.verificationFlow);
        this.captureState.getClass();
    }

    /**
     * Dereferencing the listener makes a missing listener fail before the value changes.
     */
    public final void setFirstProgress(int value) {
        this.firstProgress.listener.getClass();
        this.firstProgress.value = value;
    }

    public final void setSecondProgress(int value) {
        this.secondProgress.listener.getClass();
        this.secondProgress.value = value;
    }

    public final boolean isSessionActive() {
        return this.progressHolder != null;
    }

    public final void setThirdProgress(int value) {
        this.thirdProgress.listener.getClass();
        this.thirdProgress.value = value;
    }

    public final boolean isCompleted() {
        // For example, verificationFlow 11 with thirdProgress mapping to index 9 returns false,
        // and any state other than 11 also returns false.
        return this.verificationFlow == 11 && StateMapper.index(this.thirdProgress.value) != 9;
    }

    @Override
    public final String toString() {
        return "\n verificationFlow: " + CaptureStates.nameOf(this.verificationFlow) + "\n isViewReady: " + this.viewReady + "\n firstProgress: " + this.firstProgress + "\n secondProgress: " + this.secondProgress + "\n thirdProgress: " + this.thirdProgress;
    }
}
