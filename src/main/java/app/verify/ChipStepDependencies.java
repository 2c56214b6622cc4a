/*
 * Immutable bundle of the collaborators that one chip step needs: the image processor, the layout
 * state, a paint controller held as imageStore, and the verification state handler.
 */
package app.verify;

public final class ChipStepDependencies {
    public final ImageProcessor imageProcessor;
    public final ChipLayoutState layoutState;
    public final PaintController imageStore;
    public final VerificationStateHandler2 tracker;

    public ChipStepDependencies(ImageProcessor imageProcessor, ChipLayoutState chipLayoutState, PaintController imageStore, VerificationStateHandler2 livenessFlowTracker) {
        this.imageProcessor = imageProcessor;
        this.layoutState = chipLayoutState;
        this.imageStore = imageStore;
        this.tracker = livenessFlowTracker;
    }
}
