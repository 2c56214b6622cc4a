package app.verify;

/**
 * Ends the capture step: with no error, a flow inside its steps (stage ordinal 2) moves to the
 * next step; a next step of 0 keeps the current one.
 */
public final class CaptureCompleteUseCase {
    public final StepPresenter owner;

    public CaptureCompleteUseCase(StepPresenter owner) {
        this.owner = owner;
    }

    public final void execute() {
        FlowState flow = owner.state;
        if (flow.primaryError == null && StateMapper.ordinal(flow.stage) == 2) {
            int next = flow.policy.nextIndex(flow.nextStage);
            if (next != 0) {
                flow.nextStage = next;
            }
        }
    }
}
