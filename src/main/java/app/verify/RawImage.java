package app.verify;

/**
 * A frame's pixels as packed 0xRRGGBB values, row-major with width as the stride.
 */
public final class RawImage {
    public final int width;
    public final int height;
    public final Number[] pixels;

    public RawImage(int width, int height, Number[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }
}
