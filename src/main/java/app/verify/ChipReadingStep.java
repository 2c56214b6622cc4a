/*
 * Ordered steps of a chip reading flow, answering the SubFlow queries about where each step sits
 * in that flow.
 */
package app.verify;

public enum ChipReadingStep implements SubFlow {
    START,
    MYNA_READING_GUIDELINE,
    MYNA_READING_PROCESSING_FIRST,
    MYNA_READING_PROCESSING_SECOND,
    MYNA_READING_PROCESSING_THIRD,
    SEND_CHIP_DATA,
    END;

    @Override
    public final boolean isStartOrEnd() {
        // Ordinals 0 and 6 are START and END. Inserting or reordering constants would shift these
        // checks.
        int ordinal = ordinal();
        return ordinal == 0 || ordinal == 6;
    }

    @Override
    public final boolean isFaceFrameOff() {
        return this == MYNA_READING_GUIDELINE;
    }

    @Override
    public final boolean isFaceFrameOn() {
        return this == MYNA_READING_PROCESSING_FIRST;
    }

    @Override
    public final boolean isActive() {
        // No step in this flow reports active, reading or waiting.
        return false;
    }

    @Override
    public final boolean isReading() {
        return false;
    }

    @Override
    public final boolean isWaiting() {
        return false;
    }

    @Override
    public final boolean isLast() {
        return this == SEND_CHIP_DATA;
    }

    @Override
    public final boolean isEnd() {
        return this == END;
    }
}
