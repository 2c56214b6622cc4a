package app.verify;

/**
 * The measured layout the chip capture reads.
 */
public final class ReadResultUseCase {
    public final FrameAnalyzer resultCache;

    public ReadResultUseCase(FrameAnalyzer resultCache) {
        this.resultCache = resultCache;
    }
}
