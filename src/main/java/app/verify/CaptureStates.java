/*
 * Interprets integer capture-flow states. One method tells whether a state is one of the three
 * card capture states, after first mapping it through StateMapper.toOrdinal. The other turns a raw
 * state number into a readable label.
 */
package app.verify;

public abstract class CaptureStates {
    /**
     * The mapped value is compared with 3, 7 and 11, the numbers stateName labels
     * CARD_CAPTURE_FIRST, SECOND and THIRD, so review, retake and other states give false.
     */
    public static final boolean isCardCaptureState(int state) {
        int stateId = StateMapper.toOrdinal(state);
        return stateId == 3 || stateId == 7 || stateId == 11;
    }

    /**
     * Labels raw states 1 to 19. Each capture state is followed by in-review, confirmed and retake
     * states.
     */
    public static String stateName(int state) {
        switch (state) {
            case 1:
                return "INIT_START";
            case 2:
                return "INIT_END";
            case 3:
                return "CARD_CAPTURE_FIRST";
            case 4:
                return "REVIEW_IMAGE_CARD_CAPTURE_FIRST_IN_REVIEW";
            case 5:
                return "REVIEW_IMAGE_CARD_CAPTURE_FIRST_CONFIRMED";
            case 6:
                return "REVIEW_IMAGE_CARD_CAPTURE_FIRST_RETAKE";
            case 7:
                return "CARD_CAPTURE_SECOND";
            case 8:
                return "REVIEW_IMAGE_CARD_CAPTURE_SECOND_IN_REVIEW";
            case 9:
                return "REVIEW_IMAGE_CARD_CAPTURE_SECOND_CONFIRMED";
            case 10:
                return "REVIEW_IMAGE_CARD_CAPTURE_SECOND_RETAKE";
            case 11:
                return "CARD_CAPTURE_THIRD";
            case 12:
                return "REVIEW_IMAGE_CARD_CAPTURE_THIRD_IN_REVIEW";
            case 13:
                return "REVIEW_IMAGE_CARD_CAPTURE_THIRD_CONFIRMED";
            case 14:
                return "REVIEW_IMAGE_CARD_CAPTURE_THIRD_RETAKE";
            case 15:
                return "CHECK_SEND_IMAGE";
            case 16:
                return "VERIFY_START";
            case 17:
                return "VERIFY_WAIT";
            case 18:
                return "END";
            case 19:
                return "NOP";
            // Any other value, including 0 or a negative number, yields the four-letter text
            // "null", not a null reference.
            default:
                return "null";
        }
    }
}
