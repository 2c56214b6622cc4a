package app.verify;

/**
 * The preview's rects, cleaned up with the screen.
 */
public final class FrameCleanupUseCase {
    public final ChipLayoutState frameProcessor;

    public FrameCleanupUseCase(ChipLayoutState frameProcessor) {
        this.frameProcessor = frameProcessor;
    }
}
