package app.verify;

/**
 * Whether a camera lists a mode among its available ones (a null list has none).
 */
public abstract class CapabilityChecker {
    public static boolean supports(int[] modes, int mode) {
        if (modes != null) {
            for (int m : modes) {
                if (m == mode) {
                    return true;
                }
            }
        }
        return false;
    }
}
