package app.verify;

/**
 * Counters the capture screens keep across frames: a value that restore steps put back, and the
 * first and latest non-zero values a step reports (initialValue is kept once set).
 */
public final class FrameAnalyzer {
    public int value;
    public int initialValue;
    public int currentValue;
}
