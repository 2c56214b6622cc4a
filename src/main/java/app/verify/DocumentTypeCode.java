/*
 * Converts a numeric document type, from 1 to 20, into its two-digit code string.
 */
package app.verify;

public abstract class DocumentTypeCode {
    public static String codeFor(int documentType) {
        // The codes are not consecutive: for example, 2 gives "09" and 10 gives "21"; any value
        // outside 1 to 20 reaches throw null, which raises a NullPointerException.
        switch (documentType) {
            case 1: return "01";
            case 2: return "09";
            case 3: return "91";
            case 4: return "99";
            case 5: return "11";
            case 6: return "12";
            case 7: return "13";
            case 8: return "14";
            case 9: return "15";
            case 10: return "21";
            case 11: return "23";
            case 12: return "24";
            case 13: return "25";
            case 14: return "31";
            case 15: return "33";
            case 16: return "34";
            case 17: return "35";
            case 18: return "41";
            case 19: return "81";
            case 20: return "89";
            default: throw null;
        }
    }
}
