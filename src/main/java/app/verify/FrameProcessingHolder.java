package app.verify;

/**
 * The auto capture's frame crop: the frame is decoded and turned upright, cropped to the preview's
 * crop rect (the guide's surroundings) and scaled to the card model's 300 px width; both images and
 * the rects go to the detection result.
 */
public final class FrameProcessingHolder {
    public final ImageProcessor converter;
    public final ChipLayoutState geometrySource;
    public final PaintController imageStore;
    public final StoreHolder settings;
    public final VerificationStateHandler2 stateHolder;
    public final ResultHolder2 results;

    public FrameProcessingHolder(ImageProcessor converter, ChipLayoutState geometrySource, PaintController imageStore,
            StoreHolder settings, VerificationStateHandler2 stateHolder, ResultHolder2 results) {
        this.converter = converter;
        this.geometrySource = geometrySource;
        this.imageStore = imageStore;
        this.settings = settings;
        this.stateHolder = stateHolder;
        this.results = results;
    }
}
