/*
 * Checks whether the app currently lacks the camera runtime permission. Any status other than
 * granted counts as denied.
 */
package app.verify;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public abstract class CameraPermissions {

    public static boolean isCameraPermissionDenied(Context context) {
        int status = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return status != PackageManager.PERMISSION_GRANTED;
    }
}
