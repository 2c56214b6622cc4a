package app.verify;

/**
 * Ends the capture step: with no error, a flow inside its steps (stage ordinal 2) moves on to the
 * step after it (the policy's previousIndex, as FlowState.advanceStep moves on).
 */
public final class CaptureCompleteUseCase {
    public final StepPresenter owner;

    public CaptureCompleteUseCase(StepPresenter owner) {
        this.owner = owner;
    }

    public final void execute() {
        FlowState flow = owner.state;
        if (flow.primaryError == null && StateMapper.ordinal(flow.stage) == 2) {
            flow.nextStage = flow.policy.previousIndex(flow.nextStage);
        }
    }
}
