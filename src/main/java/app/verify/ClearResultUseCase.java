package app.verify;

/**
 * The measured layout, cleared with the screen.
 */
public final class ClearResultUseCase {
    public final FrameAnalyzer resultCache;

    public ClearResultUseCase(FrameAnalyzer resultCache) {
        this.resultCache = resultCache;
    }
}
