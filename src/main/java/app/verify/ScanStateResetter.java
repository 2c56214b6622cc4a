/*
 * Resets scan progress in three objects it shares with other code. Paint state and level, liveness
 * state, and the layout's mode, rect and data all go back to their starting values.
 */
package app.verify;

public final class ScanStateResetter {

    public final PaintController session;
    public final LivenessFlowTracker progress;
    public final ChipLayoutState result;

    public ScanStateResetter(PaintController session,
                             LivenessFlowTracker progress,
                             ChipLayoutState result) {
        this.session = session;
        this.progress = progress;
        this.result = result;
    }

    public final void reset() {
        PaintController session = this.session;
        session.state = new PaintState();
        // The level returns to 0.0 along with a new PaintState.
        session.level = 0.0;
        LivenessFlowTracker progress = this.progress;
        progress.state = new LivenessState();
        ChipLayoutState result = this.result;
        // The mode returns to 0, and rect and data are cleared to null.
        result.mode = 0;
        result.rect = null;
        result.data = null;
    }
}
