/*
 * A DialogLauncher3 whose show call creates a new CameraPermissionDialogFragment and hands it the
 * caller's fragment manager through showIfAbsent.
 */
package app.verify;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * Shows the camera permission dialog (CameraPermissionDialogFragment) once.
 */
public final class PermissionDialogAction implements DialogLauncher3 {
    @Override
    public void show(Activity activity, FragmentManager fragmentManager) {
        new CameraPermissionDialogFragment().showIfAbsent(fragmentManager);
    }
}
