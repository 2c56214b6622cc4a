/*
 * Verification step run after a chip read. Depending on the camera flow's state it advances the
 * PIN flow's next stage, shows the quit dialog, or posts a READ_CHIP result to the activity.
 * Unless it quit, it then resets the model cache and refreshes the chip guidance.
 */
package app.verify;

import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;

public final class ChipVerifyAction implements VerificationStep {
    public final CardReadPresenter host;

    public ChipVerifyAction(CardReadPresenter host) {
        this.host = host;
    }

    @Override
    public final void execute() {
        FlowState flow = this.host.model.camera.presenter.state;
        int resolved;
        // This branch needs no primary error and non-zero results from both resolveStep and
        // policy.nextIndex; the assignment inside the condition keeps resolved for the second
        // check.
        if (flow.primaryError == null && (resolved = flow.resolveStep()) != 0 && flow.policy.nextIndex(resolved) != 0) {
            FlowState pinFlow = this.host.model.resources.stateTracker.state;
            // The PIN flow advances only while it has no error and its stage maps to ordinal 2; a
            // zero from nextIndex leaves nextStage as it was.
            if (pinFlow.primaryError == null && StateMapper.ordinal(pinFlow.stage) == 2) {
                int next = pinFlow.policy.nextIndex(pinFlow.nextStage);
                if (next != 0) {
                    pinFlow.nextStage = next;
                }
            }
        } else {
            // A flow that is not skipped shows the quit dialog and returns before the cache reset
            // and guidance update below.
            if (!flow.skipped) {
                FaceEventListener pendingView = this.host.pendingView;
                QuitReason reason = QuitReason.QUIT_VERIFY_CHIP;
                pendingView.showQuitDialog();
                return;
            }
            ChipCommandMarker command = this.host.pendingState;
            RouteModel step = RouteModel.READ_CHIP;
            ((ChipVerificationActivity) command).postReadResult(step);
        }
        this.host.model.cache.reset();
        if (flow.primaryError == null) {
            int current = flow.resolveStep();
            // Only resolved step 4 connects the reader; updateChipGuidance still runs for every
            // other value.
            if (current != 0 && current == 4) {
                this.host.pendingView.connectReader();
            }
        }
        this.host.updateChipGuidance(flow);
    }
}
