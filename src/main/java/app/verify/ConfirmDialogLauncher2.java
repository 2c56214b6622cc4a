/*
 * Each show call creates a new CameraPermissionDialogFragment and hands it to showIfAbsent with
 * the given fragment manager.
 */
package app.verify;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public final class ConfirmDialogLauncher2 implements DialogLauncher3 {

    @Override
    public final void show(Activity activity, FragmentManager fm) {
        CameraPermissionDialogFragment dialog = new CameraPermissionDialogFragment();
        dialog.showIfAbsent(fm);
    }
}
