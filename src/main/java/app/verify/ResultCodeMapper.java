/*
 * Maps 1 to -1 and 2 to 0. Any other value reaches throw null, which raises a
 * NullPointerException.
 */
package app.verify;

public abstract class ResultCodeMapper {
    public static int toResultCode(int source) {
        if (source != 1) {
            if (source != 2) {
                throw null;
            }
            return 0;
        }
        return -1;
    }
}
