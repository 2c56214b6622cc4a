package app.verify;

public final class ChipLayoutState {
    public int mode;
    public CropRect rect1;
    public CropRect rect2;

    /**
     * Builds a new geometry on each call. Either rect is null until it has been assigned.
     */
    public final CropGeometry toLayout() {
        return new CropGeometry(this.rect1, this.rect2, this.mode);
    }
}
