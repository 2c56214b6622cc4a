/*
 * Shows the camera permission dialog through showIfAbsent, creating a new fragment on each call;
 * the activity argument is not used.
 */
package app.verify;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public final class CameraPermissionDialogLauncher implements DialogLauncher3 {
    public CameraPermissionDialogLauncher() {
    }

    @Override
    public final void show(Activity activity, FragmentManager manager) {
        new CameraPermissionDialogFragment().showIfAbsent(manager);
    }
}
