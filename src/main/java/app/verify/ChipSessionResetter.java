/*
 * Clears a chip session: it gives the paint controller a fresh router and zero ratio, swaps in a
 * new VerificationState, and clears the card layout mode and both rectangles.
 */
package app.verify;

public final class ChipSessionResetter {
  public final PaintController sessionState;
  public final VerificationStateHandler2 readerState;
  public final ChipLayoutState cardData;

  public ChipSessionResetter(
      final PaintController sessionState,
      final VerificationStateHandler2 readerState,
      final ChipLayoutState cardData) {
    this.sessionState = sessionState;
    this.readerState = readerState;
    this.cardData = cardData;
  }

  public final void reset() {
    sessionState.paths = new ThreeWayRouter();
    sessionState.ratio = 0.0;
    // A new object replaces the old one, so code that still holds the old VerificationState keeps
    // its old values.
    readerState.state = new VerificationState();
    cardData.mode = 0;
    cardData.rect1 = null;
    cardData.rect2 = null;
  }
}
