package app.verify;

/**
 * The measured layout the chip capture screen's height is written to (DeferredIntAssigner).
 */
public final class WriteResultUseCase {
    public final FrameAnalyzer resource;

    public WriteResultUseCase(FrameAnalyzer resource) {
        this.resource = resource;
    }
}
