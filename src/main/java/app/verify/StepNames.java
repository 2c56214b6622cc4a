/*
 * Maps step numbers 1 to 12 to fixed name strings through one switch.
 */
package app.verify;

public abstract class StepNames {
    public static String describeStep(int step) {
        switch (step) {
            case 1:
                return "START";
            case 2:
                return "UPDATE_CARD_FRAME_HEIGHT";
            case 3:
                return "WAIT_CARD_FRAME_HEIGHT_CHANGED";
            case 4:
                return "CARD_FRAME_HEIGHT_CHANGED";
            case 5:
                return "SHOW_TOAST";
            case 6:
                return "WAIT_DISMISS_TOAST";
            case 7:
                return "TOAST_DISMISSED";
            case 8:
                return "WAIT_TAKE_PICTURE";
            case 9:
                return "WAIT_CAPTURE_PROCESS";
            case 10:
                return "SUCCESS";
            case 11:
                return "SEND_IMAGE";
            case 12:
                return "END";
            // Any other value, such as 0 or 13, returns the four-letter string "null" rather than
            // a null reference, so the result is never null.
            default:
                return "null";
        }
    }
}
