/*
 * Shows a new camera permission dialog fragment through the fragment manager's showIfAbsent.
 */
package app.verify;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public final class DialogLauncher2 implements DialogLauncher3 {
	@Override
	public final void show(Activity activity, FragmentManager fm) {
		new CameraPermissionDialogFragment().showIfAbsent(fm);
	}
}
