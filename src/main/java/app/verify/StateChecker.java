/*
 * When resolveStep gives a non-zero step and nextStage normalises to index 3, clears the confirmed
 * and ready flags; in every other case nothing changes.
 */
package app.verify;

public final class StateChecker {
    public final StepPresenter holder;

    public StateChecker(StepPresenter authSessionToken) {
        holder = authSessionToken;
    }

    public final void checkState() {
        FlowState fs = holder.state;
        if (!(fs.resolveStep() != 0)) {
            // The index is computed and discarded, so a zero step leaves the state untouched.
            StateMapper.toIndex(fs.stage);
            return;
        }
        int s10 = StateMapper.toIndex(fs.nextStage);
        if (s10 != 3) {
        } else {
            fs.confirmed = false;
            fs.ready = false;
        }
    }
}
