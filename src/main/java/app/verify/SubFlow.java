package app.verify;

/**
 * A step of a chip reading sub-flow (ChipStep for the card readings, ChipReadingStep for My Number
 * reading), as the presenters ask about it.
 */
public interface SubFlow {
    /** START or END. */
    boolean isStartOrEnd();

    /** The step the read-state banner follows (reading or waiting for the result). */
    boolean isActive();

    /** The card is being read. */
    boolean isReading();

    /** The read is done and its result is awaited. */
    boolean isWaiting();

    /** A step that moves on once the reader is ready. */
    boolean isFaceFrameOff();

    /** A step that moves on once the read has paused (finished). */
    boolean isFaceFrameOn();

    /** The step that sends the chip data, the last before END. */
    boolean isLast();

    boolean isEnd();
}
