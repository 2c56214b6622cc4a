/*
 * Starts at START and advances by mapping each ChipReadingStep ordinal to its successor. merge
 * sends steps with ordinal 2 or 3 back to the guideline step. Both methods switch on ordinals, so
 * the result depends on the declaration order of ChipReadingStep.
 */
package app.verify;

/**
 * Step order of the My Number card reading flow.
 */
public final class MynaReadingFlow implements StateProvider {

    @Override
    public final SubFlow getCurrent() {
        return ChipReadingStep.START;
    }

    @Override
    public final SubFlow setCurrent(SubFlow subFlow) {
        // Any SubFlow that is not a ChipReadingStep returns null, and so does any ordinal outside
        // 0 to 6.
        if (!(subFlow instanceof ChipReadingStep)) {
            return null;
        }
        // Ordinals 0 to 4 each advance one step, ending at SEND_CHIP_DATA. Ordinals 5 and 6 both
        // lead to END, so reordering the enum changes the flow.
        switch (((ChipReadingStep) subFlow).ordinal()) {
            case 0:
                return ChipReadingStep.MYNA_READING_GUIDELINE;
            case 1:
                return ChipReadingStep.MYNA_READING_PROCESSING_FIRST;
            case 2:
                return ChipReadingStep.MYNA_READING_PROCESSING_SECOND;
            case 3:
                return ChipReadingStep.MYNA_READING_PROCESSING_THIRD;
            case 4:
                return ChipReadingStep.SEND_CHIP_DATA;
            case 5:
            case 6:
                return ChipReadingStep.END;
            default:
                return null;
        }
    }

    @Override
    public final SubFlow merge(SubFlow subFlow) {
        if (!(subFlow instanceof ChipReadingStep)) {
            return null;
        }
        int ordinal = ((ChipReadingStep) subFlow).ordinal();
        // Only ordinals 2 and 3 return to MYNA_READING_GUIDELINE. For example, ordinal 4 yields
        // null.
        if (ordinal != 2 && ordinal != 3) {
            return null;
        }
        return ChipReadingStep.MYNA_READING_GUIDELINE;
    }
}
