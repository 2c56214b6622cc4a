/*
 * Completion callback for one capture step in a list. Success at index i starts step i+1 through
 * captureNext; after the last step it fetches the liveness outcome and subscribes a
 * PermissionRequestObserver. Failure records an error state on the image store and reports an
 * event.
 */
package app.verify;

import java.util.List;
import java.util.Objects;

public final class SequenceStep implements CompletionCallback2 {

    public final CaptureFlowController flow;
    public final int index;
    public final List steps;

    public SequenceStep(CaptureFlowController flow, int index, List steps) {
        this.flow = flow;
        this.index = index;
        this.steps = steps;
    }

    @Override
    public final void onSuccess() {
        int nextIndex = index + 1;
        // Example: with three steps, index 1 moves on to 2, while index 2 fetches the result.
        boolean hasNext = nextIndex < steps.size();
        if (hasNext) {
            CaptureFlowController.captureNext(flow, nextIndex, steps.size(), flow.sessionStore.session, steps);
        } else {
            Result<LivenessOutcome> verification = flow.captureService.fetch(
                    flow.frontScheduler, flow.uiScheduler
            );
            verification.subscribe(new PermissionRequestObserver(flow));
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        Objects.toString(throwable);
        VerificationErrorCode errorState;
        // CodedException maps to MAINTENANCE; every other throwable, including null, is treated as
        // NETWORK_ERROR.
        if (throwable instanceof CodedException) {
            errorState = VerificationErrorCode.MAINTENANCE;
            flow.imageStore.onStateError(errorState, throwable);
        } else {
            errorState = VerificationErrorCode.NETWORK_ERROR;
            flow.imageStore.onStateError(errorState, throwable);
        }
        // Reported after onStateError has run, using the camera controller and view binder from
        // the image store's state.
        flow.reportEvent(
                flow.imageStore.state.cameraController,
                flow.imageStore.state.viewBinder,
                1,
                null
        );
    }
}
