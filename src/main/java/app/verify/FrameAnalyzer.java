package app.verify;

/**
 * Counters the capture screens keep across frames: a value that restore steps put back, and the
 * first and latest non-zero values a step reports (initialValue is kept once set).
 */
public final class FrameAnalyzer {
    public int value;
    public int initialValue;
    public int currentValue;

    /** The auto capture screen's height (ViewSizeUpdater); with value (the header's bottom) and the
     * frame's first height it bounds where the document frame may sit. */
    public int viewHeight;
    // the manual capture screen's layout metrics: the container's height and the top offset
    public int height;
    public int currentStage;

    /**
     * Where the auto capture's document frame may sit: its top margin between the header's bottom
     * and the screen height less the frame's height, centred by default. Unset until the header,
     * the frame and the screen have all been laid out.
     */
    public final ImageRegion region() {
        if (value == 0 || initialValue == 0 || viewHeight == 0) {
            return new ImageRegion(0, 0, 0);
        }
        int min = value;
        int max = Math.max(min, viewHeight - initialValue);
        return new ImageRegion(min, max, (min + max) / 2);
    }
}
