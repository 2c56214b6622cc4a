package app.verify;

public final class ChipLayoutState {
    public int mode;
    public CropRectData rect1;
    public CropRectData rect2;
    /** The insets the manual screen's guide may take, in pixels (its frame's first layout). */
    public int guideMin;
    public int guideMax;

    /**
     * Builds a new geometry on each call. Either rect is null until it has been assigned.
     */
    public final CropGeometry currentGeometry() {
        return new CropGeometry(this.rect1, this.rect2, this.mode);
    }
}
