/*
 * Fixed transition table for the chip-reading sub-flow, keyed on ChipStep ordinals: the flow
 * begins at START and each step yields its successor or null. Values that are not a ChipStep get
 * null from both lookups.
 */
package app.verify;

public final class ChipFlowTransitions implements StateProvider {
    @Override
    public SubFlow getCurrent() {
        return ChipStep.START;
    }

    @Override
    public SubFlow setCurrent(SubFlow current) {
        if (!(current instanceof ChipStep)) {
            return null;
        }
        switch (((ChipStep) current).ordinal()) {
            case 0:
                return ChipStep.CHIP_PIN_INPUT;
            case 2:
                return ChipStep.CHIP_READING_EXPLANATION_FIRST;
            case 6:
                return ChipStep.CHIP_READING_EXPLANATION_SECOND;
            case 7:
                return ChipStep.CHIP_READING_EXPLANATION_THIRD;
            case 8:
                return ChipStep.SEND_CHIP_DATA;
            case 9:
            case 10:
                return ChipStep.END;
            default:
                return null;
        }
    }

    @Override
    public SubFlow merge(SubFlow other) {
        // Only ordinals 7 and 8 lead back to CHIP_READING_EXPLANATION_FIRST; every other step
        // gives null.
        return !(other instanceof ChipStep)
            ? null
            : (((ChipStep) other).ordinal() != 7 && ((ChipStep) other).ordinal() != 8)
                ? null
                : ChipStep.CHIP_READING_EXPLANATION_FIRST;
    }
}
