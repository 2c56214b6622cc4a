package app.verify;

/**
 * The chip capture's frame crop (as the auto capture's FrameProcessingHolder): once the capture
 * counter reports finished, the frame is decoded, turned upright, cropped to the preview's crop
 * rect and scaled to the card model's 300 px width; both images and the rects go to the
 * detection result.
 */
public final class CropPipeline {
    public final ImageProcessor rotator;
    public final ChipLayoutState geometry;
    public final PaintController imageSet;
    public final StoreHolder scaler;
    public final StepPresenter flowHolder;
    public final ResultHolder2 holder;

    public CropPipeline(ImageProcessor rotator, ChipLayoutState geometry, PaintController imageSet, StoreHolder scaler,
            StepPresenter flowHolder, ResultHolder2 holder) {
        this.rotator = rotator;
        this.geometry = geometry;
        this.imageSet = imageSet;
        this.scaler = scaler;
        this.flowHolder = flowHolder;
        this.holder = holder;
    }
}
