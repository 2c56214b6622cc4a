package app.verify;

/**
 * The preview's crop and guide rects (source.currentGeometry()).
 */
public final class ProcessFrameUseCase {
    public final ChipLayoutState source;

    public ProcessFrameUseCase(ChipLayoutState source) {
        this.source = source;
    }
}
