/*
 * Verification step holding four edge coordinates. When executed, it stores them as a new
 * CropRectData in rect1 of the ChipLayoutState reached through the status handler's ApiPair.
 */
package app.verify;

public final class ChipLayoutUpdater implements VerificationStep {

    public final ChipStatusHandler owner;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public ChipLayoutUpdater(ChipStatusHandler statusCodeHandler, int i10, int i11, int i12, int i13) {
        this.owner = statusCodeHandler;
        this.left = i10;
        this.top = i11;
        this.right = i12;
        this.bottom = i13;
    }

    @Override
    public final void execute() {
        ApiPair page = this.owner.components.apiPair;
        int left = this.left;
        int top = this.top;
        int right = this.right;
        int bottom = this.bottom;

        ChipLayoutState state = page.request;
        state.getClass();
        // Only rect1 is replaced; rect2, the mode and the guide insets keep their values, so the
        // next currentGeometry pairs the new rect with the old rect2.
        state.rect1 = new CropRectData(left, top, right, bottom);
    }
}
