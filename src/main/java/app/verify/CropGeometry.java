package app.verify;

/**
 * The crop geometry of the preview at one moment: the frame's crop rect (from the layout), the
 * guide rect (the detected card) and the preview width that maps preview coordinates to bitmap
 * pixels. Either rect is null until it has been set on the ChipLayoutState.
 */
public final class CropGeometry {
    public final CropRectData cropRect;
    public final CropRectData guideRect;
    public final int previewWidth;
    /** The guide sizes the manual screen may pick from (HintUseCase); none while max <= min. */
    public int min;
    public int max;

    public CropGeometry(CropRectData cropRect, CropRectData guideRect, int previewWidth) {
        this.cropRect = cropRect;
        this.guideRect = guideRect;
        this.previewWidth = previewWidth;
    }

    public final boolean isEmpty() {
        return max <= min;
    }
}
