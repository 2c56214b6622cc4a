package app.verify;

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
}
