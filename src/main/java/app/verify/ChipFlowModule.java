/*
 * Groups a frame buffer, a frame analyzer, the shared verification state handler and a debug
 * logger into final fields; it does no work of its own.
 */
package app.verify;

public final class ChipFlowModule implements MarkerInterface4 {
  public final FrameBuffer reader;
  public final FrameAnalyzer cardSession;
  public final VerificationStateHandler2 readerState;
  public final DebugLogger dataLoader;

  public ChipFlowModule(
      final FrameBuffer reader,
      final FrameAnalyzer cardSession,
      final VerificationStateHandler2 readerState,
      final DebugLogger dataLoader) {
    this.reader = reader;
    this.cardSession = cardSession;
    this.readerState = readerState;
    this.dataLoader = dataLoader;
  }
}
