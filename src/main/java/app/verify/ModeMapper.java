package app.verify;

/**
 * Utility for validating a mode.
 */
public abstract class ModeMapper {
    /**
     * Returns the mode if it is 1 or 2.
     *
     * @param mode Mode to convert
     * @return the mode
     * @throws NullPointerException for any other mode
     */
    public static int normalizeMode(int mode) {
        // Returns 1 and 2 unchanged. Any other value, including 0, throws NullPointerException.
        switch (mode) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                throw new NullPointerException();
        }

    }
}
