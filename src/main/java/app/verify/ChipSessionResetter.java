package app.verify;

public final class ChipSessionResetter {
  public final PaintController sessionState;
  public final VerificationStateHandler2 readerState;
  public final CameraController cardData;

  public ChipSessionResetter(
      final PaintController sessionState,
      final VerificationStateHandler2 readerState,
      final CameraController cardData) {
    this.sessionState = sessionState;
    this.readerState = readerState;
    this.cardData = cardData;
  }

  /**
   * Replaces the images and reader state with fresh instances and clears the card count and
   * frames, so nothing from the previous read is kept.
   */
  public final void reset() {
    sessionState.images = new ImageSet();
    sessionState.progress = 0.0;
    readerState.state = new VerificationState();
    cardData.count = 0;
    cardData.current = null;
    cardData.previous = null;
  }
}
