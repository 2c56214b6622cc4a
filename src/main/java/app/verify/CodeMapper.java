/*
 * Maps an int from 1 to 20 to a fixed two-character code string through a switch. The codes do not
 * follow the input's order: toCode(4) gives "91" while toCode(6) gives "11". They are strings, so
 * leading zeros are kept, as in toCode(1) giving "01".
 */
package app.verify;

public abstract class CodeMapper {
    /**
     * Any input outside 1..20, including 0 and negatives, reaches the default branch, where throw
     * null raises a NullPointerException, so callers must keep to that range.
     */
    public static String toCode(int i) {
        String str;
        switch (i) {
            case 1:
                str = "01";
                break;
            case 2:
                str = "05";
                break;
            case 3:
                str = "09";
                break;
            case 4:
                str = "91";
                break;
            case 5:
                str = "99";
                break;
            case 6:
                str = "11";
                break;
            case 7:
                str = "12";
                break;
            case 8:
                str = "13";
                break;
            case 9:
                str = "14";
                break;
            case 10:
                str = "15";
                break;
            case 11:
                str = "21";
                break;
            case 12:
                str = "23";
                break;
            case 13:
                str = "24";
                break;
            case 14:
                str = "25";
                break;
            case 15:
                str = "31";
                break;
            case 16:
                str = "33";
                break;
            case 17:
                str = "34";
                break;
            case 18:
                str = "35";
                break;
            case 19:
                str = "81";
                break;
            case 20:
                str = "89";
                break;
            default:
                throw null;
        }
        return str;
    }
}
