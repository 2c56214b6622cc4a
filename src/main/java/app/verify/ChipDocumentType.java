/*
 * Lists the chip document kinds, each with the number of pages it takes, and picks one either from
 * an int type code or from a capture mode plus an int code. Both factories pass the int through
 * StateMapper.ordinal and branch on the result. Unmatched codes in fromType throw
 * IllegalStateException, while fromCaptureMode falls back to TO_WITH_IC.
 */
package app.verify;

public enum ChipDocumentType {
    HO(1),
    HE(2),
    TO_WITH_PHOTO(1),
    CHI_WITH_PHOTO(1),
    WA(3),
    WA_FACE_JPKI(3),
    TO_WITH_IC(2),
    CHI_WITH_IC(2),
    FRONT_FACE(1),
    FRONT_NO_FACE(1),
    FRONT_BACK_FACE(1),
    FRONT_BACK_NO_FACE(1);

    /**
     * The page count is fixed per constant and is always 1, 2 or 3.
     */
    public final int pageCount;

    private ChipDocumentType(int pages) {
        this.pageCount = pages;
    }

    public static ChipDocumentType fromType(int i) {
        int status = StateMapper.ordinal(i);

        if (status == 0) {
            return HO;
        } else if (status == 1) {
            return HE;
        } else if (status == 2) {
            return TO_WITH_IC;
        } else if (status == 3) {
            return CHI_WITH_IC;
        } else {
            // The message carries the raw int formatted by ChipIntValues, not the mapped status.
            throw new IllegalStateException("Unexpected value: ".concat(ChipIntValues.format(i)));
        }
    }

    public static ChipDocumentType fromCaptureMode(CaptureMode docCaptureMode, int i) {
        // The switch uses the capture mode's ordinal position, so reordering CaptureMode's
        // constants changes which document type is chosen.
        switch (docCaptureMode.ordinal()) {
            case 0:
            case 1:
                return HE;
            // Ordinal 2 picks TO_WITH_PHOTO or TO_WITH_IC from the code; any other code breaks out
            // to the CHI selection below the switch.
            case 2: {
                int status = StateMapper.ordinal(i);
                if (status == 0) {
                    return TO_WITH_PHOTO;
                }
                if (status == 1) {
                    return TO_WITH_IC;
                }
                break;
            }
            // Ordinal 3 always goes to the CHI selection after the switch.
            case 3:
                break;
            case 4:
                return TO_WITH_IC;
            case 5:
                return HO;
            case 6:
                return FRONT_FACE;
            case 7:
                return FRONT_NO_FACE;
            case 8:
                return FRONT_BACK_FACE;
            case 9:
                return FRONT_BACK_NO_FACE;
            default:
                throw new IllegalStateException("Unexpected value: " + docCaptureMode);
        }
        // Reached only from ordinal 2 with an unmatched code and from ordinal 3. Status 0 gives
        // CHI_WITH_PHOTO, 1 gives CHI_WITH_IC, and anything else gives TO_WITH_IC.
        int status = StateMapper.ordinal(i);
        if (status == 0) {
            return CHI_WITH_PHOTO;
        } else if (status == 1) {
            return CHI_WITH_IC;
        }
        return TO_WITH_IC;
    }
}
