/*
 * Defines the chip-reading sub-flow as fixed tables over ChipStep ordinals. getCurrent always
 * returns START. setCurrent and merge each map an ordinal to another step, and the same target
 * sits at a lower ordinal in setCurrent than in merge. For example, CHIP_INPUT_1ST_CREDENTIAL is
 * reached from ordinal 3 in setCurrent and from ordinal 5 in merge. Both lookups return null for
 * anything that is not a ChipStep.
 */
package app.verify;

public final class ChipStateTransitioner implements StateProvider {
    @Override
    public final SubFlow getCurrent() {
        return ChipStep.START;
    }

    @Override
    public final SubFlow setCurrent(SubFlow subFlow) {
        if (!(subFlow instanceof ChipStep)) {
            return null;
        }
        // The cases key on ordinal(), so reordering or inserting ChipStep constants changes every
        // transition. Ordinal 2 has no case and yields null, as do ordinals above 10.
        switch (((ChipStep) subFlow).ordinal()) {
            case 0:
                return ChipStep.CHIP_READING_GUIDELINE;
            case 1:
                return ChipStep.CHIP_SELECT_CREDENTIAL;
            case 3:
                return ChipStep.CHIP_INPUT_1ST_CREDENTIAL;
            case 4:
                return ChipStep.CHIP_INPUT_2ND_CREDENTIAL;
            case 5:
                return ChipStep.CHIP_READING_EXPLANATION_FIRST;
            case 6:
                return ChipStep.CHIP_READING_EXPLANATION_SECOND;
            case 7:
                return ChipStep.CHIP_READING_EXPLANATION_THIRD;
            case 8:
                return ChipStep.SEND_CHIP_DATA;
            // Ordinals 9 and 10 both lead to END.
            case 9:
            case 10:
                return ChipStep.END;
            default:
                return null;
        }
    }

    @Override
    public final SubFlow merge(SubFlow subFlow) {
        if (!(subFlow instanceof ChipStep)) {
            return null;
        }
        // Only ordinals 3 to 8 have a target here, and every other ordinal yields null.
        switch (((ChipStep) subFlow).ordinal()) {
            case 3:
                return ChipStep.CHIP_READING_GUIDELINE;
            case 4:
                return ChipStep.CHIP_SELECT_CREDENTIAL;
            case 5:
                return ChipStep.CHIP_INPUT_1ST_CREDENTIAL;
            case 6:
                return ChipStep.CHIP_INPUT_2ND_CREDENTIAL;
            // Ordinals 7 and 8 both map to CHIP_READING_EXPLANATION_FIRST.
            case 7:
            case 8:
                return ChipStep.CHIP_READING_EXPLANATION_FIRST;
            default:
                return null;
        }
    }
}
