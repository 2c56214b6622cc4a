package app.verify;

/**
 * Counters the capture screens keep across frames: a value that restore steps put back, and the
 * first and latest non-zero values a step reports (initialValue is kept once set).
 */
public final class FrameAnalyzer {
    public int value;
    public int initialValue;
    public int currentValue;
    // the manual capture screen's layout metrics (issue 17): the container's height and the top offset
    public int height;
    public int currentStage;
}
