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

    public CropGeometry(CropRectData cropRect, CropRectData guideRect, int previewWidth) {
        this.cropRect = cropRect;
        this.guideRect = guideRect;
        this.previewWidth = previewWidth;
    }
}
