package app.verify;

/**
 * The manual capture screen's session close (CaptureResultHandler's sessionCloser, at END and on
 * a user cancel): the frames kept for analysis and the analyzer's counters are dropped.
 */
public final class FrameAnalysisUseCase {
    public final FrameBuffer frameBuffer;
    public final FrameAnalyzer frameAnalyzer;

    public FrameAnalysisUseCase(FrameBuffer frameBuffer, FrameAnalyzer frameAnalyzer, VerificationStateHandler2 state, DebugLogger logger) {
        this.frameBuffer = frameBuffer;
        this.frameAnalyzer = frameAnalyzer;
    }

    public final void close() {
        frameBuffer.clear();
        frameAnalyzer.value = 0;
        frameAnalyzer.initialValue = 0;
        frameAnalyzer.currentValue = 0;
    }
}
