/*
 * Handles the system back press on the document capture fragment and returns the flow to capture.
 * It acts only when the back store's flow state has no primary error, its resolved step is nonzero
 * and that step's previous index is nonzero. In that case it resets the capture store's retry
 * counter and, if the stage store's state is at ordinal 2 with no error, moves its next stage to
 * the previous index. It then marks the presenter finished and posts the CAPTURE route to the chip
 * activity. In every other case the press is taken with no effect.
 */
package app.verify;

import androidx.activity.OnBackPressedCallback;
import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;

public final class BackPressCallback extends OnBackPressedCallback {

    public final DocumentCaptureFragment2 host;

    public BackPressCallback(DocumentCaptureFragment2 host) {
        // Passing true enables the callback on creation, so it receives back presses as soon as it
        // is registered.
        super(true);
        this.host = host;
    }

    @Override
    public final void handleOnBackPressed() {
        ChipStatusHandler handler = host.presenter;
        FlowState state = handler.components.backStore.owner.state;
        if (state.primaryError == null) {
            int currentStage = state.resolveStep();
            if (currentStage != 0) {
                if (state.policy.previousIndex(currentStage) != 0) {
                    handler.components.captureStore.owner.state.retryCounter.cardCaptureFlow = 1;
                    handler.components.captureStore.owner.state.retryCounter.cardDetectionStatus = 0;
                    handler.components.captureStore.owner.state.retryCounter.stableCounter = 0;
                    handler.components.captureStore.owner.state.retryCounter.enabled = true;
                    FlowState result = handler.components.stageStore.owner.state;
                    if (result.primaryError == null) {
                        if (StateMapper.ordinal(result.stage) == 2) {
                            int destinationStage = result.policy.previousIndex(result.nextStage);
                            if (destinationStage != 0) {
                                result.nextStage = destinationStage;
                            }
                        }
                    }
                    handler.finished = true;
                    ((ChipVerificationActivity) handler.activity).postReadResult(RouteModel.CAPTURE);
                }
            }
        }

    }
}
