/*
 * Stores a new crop rectangle on the crop provider's source, then starts the card reader if its
 * retry counter is waiting for capture.
 */
package app.verify;

public final class CropRegionUpdate implements VerificationStep {
    public final ChipStatusHandler owner;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public CropRegionUpdate(ChipStatusHandler owner, int left, int top, int right, int bottom) {
        this.owner = owner;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void execute() {
        // The rectangle is stored first, so it is already in place when start runs.
        this.owner.components.cropProvider.source.rect2 = new CropRectData(this.left, this.top, this.right, this.bottom);
        if (this.owner.components.cardReader.presenter.state.retryCounter.isWaitingForCapture()) {
            this.owner.components.cardReader.start();
        }
    }
}
