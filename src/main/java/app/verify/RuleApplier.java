/*
 * Verification step that stores a crop rectangle on the owner's camera controller. If the card
 * flow is waiting to capture the current side, it then moves that side's capture flow to 4.
 */
package app.verify;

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

        // getClass() here only throws NullPointerException if the controller is null, before
        // anything is written.
        state.getClass();
        state.rect2 = new CropRectData(left, top, right, bottom);

        VerificationState flow = this.owner.components.flow.state.state;
        // Front needs state 3 and diagonal needs state 7, each with a capture flow that does not
        // map to 9. Back needs a pending crop. Every side also needs its progress to be waiting
        // for capture.
        if (flow.state == 3 && StateMapper.ordinalOf(flow.frontProgress.cardCaptureFlow) != 9 && flow.frontProgress.isWaitingForCapture()
                || flow.state == 7 && StateMapper.ordinalOf(flow.diagonalProgress.cardCaptureFlow) != 9
                        && flow.diagonalProgress.isWaitingForCapture()
                || flow.hasPendingCrop() && flow.backProgress.isWaitingForCapture()) {
            this.owner.tracker.getClass();
            StateQueryUseCase sc = this.owner.components.flow;
            VerificationState cl = sc.state.state;
            // The side is picked again from the mapped state (2 for front, 6 for diagonal, 10 for
            // back), and its waiting check is repeated before the flow is set.
            int step = StateMapper.ordinalOf(cl.state);
            if (step != 2) {
                if (step != 6) {
                    if (step == 10 && cl.backProgress.isWaitingForCapture()) {
                        cl.backProgress.cardCaptureFlow = 4;
                    }
                } else if (cl.diagonalProgress.isWaitingForCapture()) {
                    cl.diagonalProgress.cardCaptureFlow = 4;
                }
            } else if (cl.frontProgress.isWaitingForCapture()) {
                cl.frontProgress.cardCaptureFlow = 4;
            }
        }
    }
}
