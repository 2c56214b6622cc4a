package app.verify;

/**
 * Holds a frame image together with its index.
 */
public final class CaptureFrame {
    public final ImageData frame;
    public final int frameIndex;

    /**
     * Keeps the frame reference itself, so later changes to that frame show here.
     */
    public CaptureFrame(ImageData frame, StringPair3 info, int frameIndex) {
        this.frame = frame;
        this.frameIndex = frameIndex;
    }
}
