package app.verify;

import android.graphics.RectF;

/**
 * What LiquidReclinableCroppedOverlayView dims around: mode (a StateMapper value: 1 the rounded
 * rectangle, 2 and 3 a drawable's shape), the crop rectangle and the drawable. The last
 * constructor argument is 0 in every caller and read nowhere.
 */
public abstract class OverlayBase {
    public final int mode;
    public final RectF cropRect;
    public final int drawableId;

    public OverlayBase(int mode, RectF cropRect, int drawableId, int unused) {
        this.mode = mode;
        this.cropRect = cropRect;
        this.drawableId = drawableId;
    }
}
