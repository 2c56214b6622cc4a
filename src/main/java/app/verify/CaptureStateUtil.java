/*
 * Classifies and names the integer states of the card capture flow. isCardCaptureState first
 * converts the state with StateMapper.toIndex and accepts indices 3, 7 and 11. These are the same
 * numbers that getStateName gives to the front, diagonal and back capture states. getStateName
 * works on the raw value, without that conversion.
 */
package app.verify;

public abstract class CaptureStateUtil {

    public static final boolean isCardCaptureState(int state) {
        // Every index other than these three returns false.
        switch (StateMapper.toIndex(state)) {
            case 3:
            case 7:
            case 11:
                return true;
            default:
                return false;
        }
    }

    /**
     * Values 1 to 18 map to fixed names. Any other value, including 0 and negatives, returns the
     * four-letter string "null", not a null reference.
     */
    public static String getStateName(int state) {
        switch (state){
            case 1:
                return "INIT_START";
            case 2:
                return "INIT_END";
            case 3:
                return "CARD_CAPTURE_FRONT";
            case 4:
                return "REVIEW_IMAGE_CARD_CAPTURE_FRONT_IN_REVIEW";
            case 5:
                return "REVIEW_IMAGE_CARD_CAPTURE_FRONT_CONFIRMED";
            case 6:
                return "REVIEW_IMAGE_CARD_CAPTURE_FRONT_RETAKE";
            case 7:
                return "CARD_CAPTURE_DIAGONAL";
            case 8:
                return "REVIEW_IMAGE_CARD_CAPTURE_DIAGONAL_IN_REVIEW";
            case 9:
                return "REVIEW_IMAGE_CARD_CAPTURE_DIAGONAL_CONFIRMED";
            case 10:
                return "REVIEW_IMAGE_CARD_CAPTURE_DIAGONAL_RETAKE";
            case 11:
                return "CARD_CAPTURE_BACK";
            case 12:
                return "REVIEW_IMAGE_CARD_CAPTURE_BACK_IN_REVIEW";
            case 13:
                return "REVIEW_IMAGE_CARD_CAPTURE_BACK_CONFIRMED";
            case 14:
                return "REVIEW_IMAGE_CARD_CAPTURE_BACK_RETAKE";
            case 15:
                return "VERIFY_START";
            case 16:
                return "VERIFY_WAIT";
            case 17:
                return "END";
            case 18:
                return "NOP";
        }
        return "null";
    }

}
