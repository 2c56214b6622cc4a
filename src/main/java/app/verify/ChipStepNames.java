/*
 * Maps the chip-reading flow's step numbers 1 to 11 to their names, from START through guideline,
 * PIN, explanation, send, capture and review steps to END. Any other number returns the
 * four-letter string "null", not a null reference.
 */
package app.verify;

public abstract class ChipStepNames {
    public static String stepName(int step) {
        switch (step) {
            case 1:
                return "START";
            case 2:
                return "CHIP_READING_GUIDELINE";
            case 3:
                return "CHIP_PIN_INPUT";
            case 4:
                return "CHIP_READING_EXPLANATION_FIRST";
            case 5:
                return "CHIP_READING_EXPLANATION_SECOND";
            case 6:
                return "CHIP_READING_EXPLANATION_THIRD";
            case 7:
                return "SEND_CHIP_DATA";
            case 8:
                return "CAPTURE_GUIDELINE";
            case 9:
                return "CAPTURE_DURING";
            case 10:
                return "REVIEW_CAPTURED_IMAGE";
            case 11:
                return "END";
            default:
                return "null";
        }
    }

    /**
     * True only for step 5, CHIP_READING_EXPLANATION_SECOND.
     */
    public static final boolean isSecondExplanation(int step) {
        return step == 5;
    }
}
