/*
 * Lists the capture modes, each with a numeric id and a string label, and sorts them with two
 * switch-based predicates: isFrontSide is false only for FRONT_FACE and FRONT, and isComplyMode is
 * true only for the first six constants.
 */
package app.verify;

public enum CaptureMode {
    COMPLY_HE(0, "complyHe"),
    READ_FACE(1, "readFace"),
    COMPLY_TO(2, "complyTo"),
    COMPLY_CHI(3, "complyChi"),
    READ(4, "read"),
    COMPLY_HO(5, "complyHo"),
    FRONT_FACE(6, "frontFace"),
    FRONT(7, "front"),
    FRONT_BACK_FACE(8, "frontBackFace"),
    FRONT_BACK(9, "frontBack");

    /**
     * Every constant's id equals its ordinal, so the id in the exception messages names the same
     * position that the switches test.
     */
    public final int id;
    public final String label;

    CaptureMode(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public final boolean isFrontSide() {
        // The cases test ordinal positions, so adding or reordering constants changes which mode
        // each case label matches.
        switch (ordinal()) {
            case 0: // COMPLY_HE
            case 1: // READ_FACE
            case 2: // COMPLY_TO
            case 3: // COMPLY_CHI
            case 4: // READ
            case 5: // COMPLY_HO
            case 8: // FRONT_BACK_FACE
            case 9: // FRONT_BACK
                return true;
            case 6: // FRONT_FACE
            case 7: // FRONT
                return false;
            default:
                throw new IllegalStateException("Unexpected value: " + this.id);
        }
    }

    public final boolean isComplyMode() {
        switch (ordinal()) {
            case 0: // COMPLY_HE
            case 1: // READ_FACE
            case 2: // COMPLY_TO
            case 3: // COMPLY_CHI
            case 4: // READ
            case 5: // COMPLY_HO
                return true;
            case 6: // FRONT_FACE
            case 7: // FRONT
            case 8: // FRONT_BACK_FACE
            case 9: // FRONT_BACK
                return false;
            default:
                throw new IllegalStateException("Unexpected value: " + this.id);
        }
    }
}
