package app.verify;

import android.graphics.RectF;

/**
 * A rectangle of a camera frame in whole pixels: its left, top, width and height.
 */
public final class CropRectData {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public CropRectData(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** The same rectangle with right = x + width and bottom = y + height. */
    public final RectF toRectF() {
        return new RectF(x, y, x + width, y + height);
    }
}
