/*
 * Reacts to a flow event only when resolveStep reports step 10; for step 0 or any other step it
 * does nothing. Event index 0 advances the step. Event index 1 restarts card capture and may move
 * nextStage.
 */
package app.verify;

public final class SessionStateHandler {
    public final StepPresenter holder;

    public SessionStateHandler(StepPresenter authSessionToken) {
        holder = authSessionToken;
    }

    public final void handleState(int event) {
        FlowState fs = holder.state;
        int s = fs.resolveStep();
        if (s != 0) {
            if (s != 10) {
                return;
            }
            // The event is normalised with StateMapper.toIndex, and indices other than 0 and 1 are
            // ignored.
            switch (StateMapper.toIndex(event)) {
                case 0:
                    holder.state.advanceStep();
                    return;
                case 1:
                    FlowState fs2 = holder.state;
                    CardCaptureState cardCaptureState = fs2.retryCounter;
                    cardCaptureState.cardCaptureFlow = 1;
                    cardCaptureState.cardDetectionStatus = 0;
                    cardCaptureState.stableCounter = 0;
                    cardCaptureState.enabled = true;
                    // nextStage moves only when the stage index is 2, and then to
                    // policy.nextIndex(nextStage). A result of 0 leaves it unchanged; for example,
                    // nextStage 4 with nextIndex returning 0 stays 4.
                    if (StateMapper.toIndex(fs2.stage) == 2) {
                        s = fs2.policy.nextIndex(fs2.nextStage);
                        if (s != 0) {
                            fs2.nextStage = s;
                        }
                    }
                    return;
            }
        }
    }
}
