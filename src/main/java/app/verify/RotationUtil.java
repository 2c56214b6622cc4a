/*
 * Maps option 1 to 0 degrees and option 2 to 90 degrees. Any other value throws
 * NullPointerException through throw null.
 */
package app.verify;

public abstract class RotationUtil {

	public static int rotationFor(int mirrorOption) {
        switch (mirrorOption) {
            case 1:
                return 0;
            case 2:
                return 90;
            default:
                throw null;
        }
    }
}
