package app.verify;

/**
 * Records a crop rectangle, then sets the progress for the current step to 4 when that step's
 * progress is active.
 */
public final class RuleApplier implements VerificationStep {
    public final CaptureResultHandler owner;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public RuleApplier(CaptureResultHandler owner, int left, int top, int right, int bottom) {
        this.owner = owner;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void execute() {
        ChipLayoutState state = this.owner.cameraController;
        int left = this.left;
        int top = this.top;
        int right = this.right;
        int bottom = this.bottom;

        state.getClass();
        // The rectangle is replaced on every execute, even when the progress update below does not
        // apply.
        state.rect2 = new CropRectData(left, top, right, bottom);

        VerificationFlow2 flow = this.owner.components.flowHolder.source.flow;
        // The guard compares raw step values 3 and 7 and reads the flow through flowHolder. The
        // branch below compares StateMapper ordinals 2, 6 and 10 and goes through sourceHolder.
        if (flow.step == 3 && StateMapper.ordinalOf(flow.firstProgress.state) != 9 && flow.firstProgress.isActive()
                || flow.step == 7 && StateMapper.ordinalOf(flow.secondProgress.state) != 9
                        && flow.secondProgress.isActive()
                || flow.isCompleted() && flow.thirdProgress.isActive()) {
            this.owner.tracker.getClass();
            SourceHolder sc = this.owner.components.sourceHolder;
            VerificationFlow2 cl = sc.source.flow;
            // Only the progress matching the current step ordinal is set, and only while it is
            // still active.
            int step = StateMapper.ordinalOf(cl.step);
            if (step != 2) {
                if (step != 6) {
                    if (step == 10 && cl.thirdProgress.isActive()) {
                        sc.source.flow.setThirdProgress(4);
                    }
                } else if (cl.secondProgress.isActive()) {
                    sc.source.flow.setSecondProgress(4);
                }
            } else if (cl.firstProgress.isActive()) {
                sc.source.flow.setFirstProgress(4);
            }
        }
    }
}
