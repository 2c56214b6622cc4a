/*
 * Holds capture settings as plain ints and flags and turns the two indexes into enum constants on
 * demand. Both lookups throw IllegalStateException with "Unexpected value: " plus the index when
 * the index is out of range.
 */
package app.verify;

public final class CaptureOptions {
    public final int modeIndex;
    public final int levelIndex;
    public final boolean frontFlag;
    public final boolean backFlag;

    public CaptureOptions(int mode, int level, boolean front, boolean back) {
        modeIndex = mode;
        levelIndex = level;
        frontFlag = front;
        backFlag = back;
    }

    /**
     * Scans IdDocumentType.values() for the constant whose ordinal equals modeIndex. It returns
     * the same constant as values()[modeIndex], but a negative or too large index raises
     * IllegalStateException instead of ArrayIndexOutOfBoundsException.
     */
    public final IdDocumentType getMode() {
        int target = this.modeIndex;

        IdDocumentType[] values = IdDocumentType.values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            IdDocumentType mode = values[i];
            if (mode.ordinal() == target) {
                return mode;
            }

            i++;
        }

        throw new IllegalStateException(StringAppender.concatInt("Unexpected value: ", target));
    }

    /**
     * Maps levelIndex through a fixed table that names each constant explicitly rather than using
     * CaptureMode's declaration order. For example, 4 gives READ and 9 gives FRONT_BACK, while 10
     * or -1 throws. Reordering these cases changes the meaning of every stored index.
     */
    public final CaptureMode getLevel() {
        int target = this.levelIndex;

        CaptureMode level;
        switch (target) {
            case 0:
                level = CaptureMode.COMPLY_HE;
                break;
            case 1:
                level = CaptureMode.READ_FACE;
                break;
            case 2:
                level = CaptureMode.COMPLY_TO;
                break;
            case 3:
                level = CaptureMode.COMPLY_CHI;
                break;
            case 4:
                level = CaptureMode.READ;
                break;
            case 5:
                level = CaptureMode.COMPLY_HO;
                break;
            case 6:
                level = CaptureMode.FRONT_FACE;
                break;
            case 7:
                level = CaptureMode.FRONT;
                break;
            case 8:
                level = CaptureMode.FRONT_BACK_FACE;
                break;
            case 9:
                level = CaptureMode.FRONT_BACK;
                break;
            default:
                throw new IllegalStateException(StringAppender.concatInt("Unexpected value: ", target));
        }
        return level;
    }
}
