/*
 * Handles a click that moves chip reading to capture. It stops if the flow has a primary error, if
 * its resolved step is 0, or if the policy returns 0 for that step. Otherwise it resets the card
 * capture state, may advance the stage flow's next stage, marks the presenter finished and posts a
 * CAPTURE read result to the activity.
 */
package app.verify;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;

public final class ChipCaptureClickListener implements View.OnClickListener {

    public final DocumentCaptureFragment2 fragment;

    public ChipCaptureClickListener(DocumentCaptureFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChipStatusHandler presenter = this.fragment.presenter;
        FlowState flow = presenter.components.backStore.owner.state;
        if (flow.primaryError != null) return;
        int step = flow.resolveStep();
        if (step == 0 || flow.policy.nextIndex(step) == 0) {
            return;
        }
        ChipComponents components = presenter.components;
        CardCaptureState captureState = components.captureStore.owner.state.retryCounter;
        // Resets capture to flow 1 with detection status and stable counter at 0 and capture
        // enabled.
        captureState.cardCaptureFlow = 1;
        captureState.cardDetectionStatus = 0;
        captureState.stableCounter = 0;
        captureState.enabled = true;
        FlowState flow2 = components.stageStore.owner.state;
        if (flow2.primaryError == null
                && StateMapper.ordinal(flow2.stage) == 2) {
            int nextStage = flow2.policy.nextIndex(flow2.nextStage);
            // A zero from nextIndex leaves nextStage as it was.
            if (nextStage != 0) {
                flow2.nextStage = nextStage;
            }
        }
        presenter.finished = true;
        // The activity is cast to ChipVerificationActivity below, so any other implementation
        // throws ClassCastException.
        ChipCommandMarker activity = presenter.activity;
        RouteModel captureType = RouteModel.CAPTURE;
        ((ChipVerificationActivity) activity).postReadResult(captureType);
    }
}
