/*
 * Steps of the chip reading flow in declared order: START, the guideline, PIN and credential
 * inputs, three explanation screens, sending the data, then END. Each SubFlow predicate is true
 * for a fixed set of constants.
 */
package app.verify;

public enum ChipStep implements SubFlow {
  START,
  CHIP_READING_GUIDELINE,
  CHIP_PIN_INPUT,
  CHIP_SELECT_CREDENTIAL,
  CHIP_INPUT_1ST_CREDENTIAL,
  CHIP_INPUT_2ND_CREDENTIAL,
  CHIP_READING_EXPLANATION_FIRST,
  CHIP_READING_EXPLANATION_SECOND,
  CHIP_READING_EXPLANATION_THIRD,
  SEND_CHIP_DATA,
  END;

  @Override
  public final boolean isStartOrEnd() {
    return this == START || this == END;
  }

  /**
   * SEND_CHIP_DATA is the last working step before END.
   */
  @Override
  public final boolean isLast() {
    return this == SEND_CHIP_DATA;
  }

  @Override
  public final boolean isEnd() {
    return this == END;
  }

  @Override
  public final boolean isActive() {
    // True only for the second and third explanation screens.
    switch (this) {
      case CHIP_READING_EXPLANATION_SECOND:
      case CHIP_READING_EXPLANATION_THIRD:
        return true;
      default:
        return false;
    }
  }

  @Override
  public final boolean isFaceFrameOff() {
    // The first explanation screen is the only step with the face frame off.
    return this == CHIP_READING_EXPLANATION_FIRST;
  }

  @Override
  public final boolean isFaceFrameOn() {
    return this == CHIP_READING_EXPLANATION_SECOND;
  }

  @Override
  public final boolean isWaiting() {
    return this == CHIP_READING_EXPLANATION_THIRD;
  }

  /**
   * Matches isFaceFrameOn: both are true only for CHIP_READING_EXPLANATION_SECOND.
   */
  @Override
  public final boolean isReading() {
    return this == CHIP_READING_EXPLANATION_SECOND;
  }
}
