/*
 * Dialog launcher that, when shown, creates a ChipFatalDialog for the stored ErrorType and shows
 * it through showOnce on the given fragment manager; the activity argument is unused.
 */
package app.verify;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public final class PermissionCallback implements DialogLauncher3 {
    public final ErrorType host;

    public PermissionCallback(ErrorType chipDriverLicenseFragment) {
        this.host = chipDriverLicenseFragment;
    }

    @Override
    public final void show(Activity activity, FragmentManager fragmentManager) {
        ErrorType chipDriverLicenseFragment = this.host;
        ChipFatalDialog.newInstance(chipDriverLicenseFragment).showOnce(fragmentManager);
    }
}
