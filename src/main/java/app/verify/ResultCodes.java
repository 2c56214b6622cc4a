/*
 * Maps detection result codes 1 to 7 to their names. Any other value, including 0 or 8, yields the
 * four-letter string "null" rather than a null reference.
 */
package app.verify;

public abstract class ResultCodes {
    public static String describe(int result){

        String name;

        switch(result){
            case 1:
                name = "SUCCESS";
                break;
            case 2:
                name = "NOT_DETECTED";
                break;
            case 3:
                name = "SMALL_SIZE";
                break;
            case 4:
                name = "OUT_OF_BOUNDS";
                break;
            case 5:
                name = "IS_DARK";
                break;
            case 6:
                name = "HAS_HIGHLIGHT";
                break;
            case 7:
                name = "IS_BLUR";
                break;
            default:
                name = "null";
        }

        return name;
    }
}
