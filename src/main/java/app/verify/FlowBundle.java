/*
 * Immutable holder that keeps the capture options, the liveness flow tracker and the paint
 * controller together so they travel as one value.
 */
package app.verify;

public final class FlowBundle {
    public final CaptureOptions profile;
    public final LivenessFlowTracker flow;
    public final PaintController callbacks;

    public FlowBundle(CaptureOptions captureOptions, LivenessFlowTracker livenessFlowTracker, PaintController paintController) {
        this.profile = captureOptions;
        this.flow = livenessFlowTracker;
        this.callbacks = paintController;
    }
}
