package app.verify;

/**
 * The preview's rects, released with the screen.
 */
public final class ReleaseFrameUseCase {
    public final ChipLayoutState frameProcessor;

    public ReleaseFrameUseCase(ChipLayoutState frameProcessor) {
        this.frameProcessor = frameProcessor;
    }
}
