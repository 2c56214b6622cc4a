/*
 * Converts int codes for two compliance modes. isComplyWa works on the ordinal from StateMapper,
 * while toKeyName and toConstantName switch on the raw code 1 or 2.
 */
package app.verify;

public abstract class ComplianceMethods {
    public static final boolean isComplyWa(int index) {
        switch (StateMapper.ordinal(index)) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                throw new IllegalStateException("Unexpected ordinal: " + StateMapper.ordinal(index));
        }
    }

    public static String toKeyName(int index){
        switch (index){
            case 1: return "complyWa";
            case 2: return "faceJpki";
            // throw null raises NullPointerException for any code other than 1 or 2.
            default: throw null;
        }
    }

    public static String toConstantName(int index){
        switch (index){
            case 1: return "COMPLY_WA";
            case 2: return "FACE_JPKI";
            // Unknown codes return the four-letter string "null", not a null reference.
            default: return "null";
        }
    }

}
