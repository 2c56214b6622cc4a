/*
 * Handles the result of a face attribute check in a capture flow. On error it reports the mapped
 * error type and an event with status 1. On success with the required flag, it stores the
 * attributes in the session queue and marks the result ready. Otherwise, non-empty labels are
 * grouped and one ValidationCode is chosen; that code is reported as a failure along with a frame
 * source hint and an event with status 0. Empty labels schedule a ResetStatusStep after one
 * second.
 */
package app.verify;

import java.util.List;
import java.util.Objects;

public final class PermissionRequestObserver implements ResultObserver2 {
    public final CaptureFlowController flow;

    public PermissionRequestObserver(CaptureFlowController flow) {
        this.flow = flow;
    }


    @Override
    public final void onError(Throwable e) {
        Objects.toString(e);
        // The error is cast to Exception before mapping, so any other Throwable would fail with
        // ClassCastException.
        this.flow.imageStore.reportError(ErrorMapper3.toErrorType((Exception) e), e);
        CaptureFlowController flow = this.flow;
        VerificationState state = flow.imageStore.state;
        flow.reportEvent(state.cameraController, state.viewBinder, 1, null);
    }

    @Override
    public final void onSuccess(Object response) {
        FaceAttributeCheck check = (FaceAttributeCheck) response;
        if (check.hasRequiredFlag()) {
            ChipSessionStore session = this.flow.apiClient;
            ScanConfig config = check.attributes;
            session.queue.holder = config;
            this.flow.imageStore.state.resultReady = true;
            return;
        }

        String[] labels = check.attributes.labels;
        if (labels.length > 0) {
            for (String label : labels) {
            }
            ResultMap resultMap = new ResultMap(labels);
            CardGroup firstGroup = CardGroup.GROUP1;
            ValidationCode code;
            // Groups are tried in priority order: GROUP1 through pickFaceOption, GROUP2 through
            // pickDocumentField, then the first code of GROUP3. UNEXPECTED is used when none of
            // them is present.
            if (resultMap.containsKey(firstGroup)) {
                code = DocumentPriority.pickFaceOption((List) resultMap.get(firstGroup));
            } else {
                CardGroup secondGroup = CardGroup.GROUP2;
                if (resultMap.containsKey(secondGroup)) {
                    code = DocumentPriority.pickDocumentField((List) resultMap.get(secondGroup));
                } else {
                    CardGroup thirdGroup = CardGroup.GROUP3;
                    code = resultMap.containsKey(thirdGroup) ? (ValidationCode) ((List) resultMap.get(thirdGroup)).get(0) : ValidationCode.UNEXPECTED;
                }
            }
            // The frame source hint is built from the GROUP2 values and stored in the state before
            // the event is reported.
            FrameSource facingHint = FrameSource.of(resultMap.groupTwoValues());
            this.flow.imageStore.reportFailure(code.failure);
            CaptureFlowController flow2 = this.flow;
            VerificationState state = flow2.imageStore.state;
            state.frameSource = facingHint;
            flow2.reportEvent(state.cameraController, state.viewBinder, 0, labels);
        } else {
            // With no labels and no required flag, nothing is reported; the status is reset after
            // 1000 ms on the UI scheduler.
            this.flow.uiScheduler.postDelayed(new ResetStatusStep(this), 1000L);
        }
    }
}
