package app.verify;

import android.content.pm.PackageManager;

/**
 * Minimal permission-check helper ({@link #isGranted(int[])}).
 */
public final class PermissionUtil {

    /**
     * Returns whether runtime permissions ({@code onRequestPermissionsResult})
     * were granted.
     *
     * @param grantResults the {@code grantResults} array
     * @return true if granted
     */
    public static boolean isGranted(int grantResults[]) {
        // Only the first result is checked; an empty array, as from an interrupted request, counts
        // as not granted.
        return grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
