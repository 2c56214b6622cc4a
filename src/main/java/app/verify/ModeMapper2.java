package app.verify;

public abstract class ModeMapper2 {

    /**
     * Maps 1 to 0 and 2 to 8; any other value throws.
     */
    public static int toMode(int mode) {
        switch (mode) {
            case 1:
                return 0;
            case 2:
                return 8;
            // "throw null" raises a NullPointerException, not an IllegalArgumentException.
            default: throw null;
        }
    }
}
