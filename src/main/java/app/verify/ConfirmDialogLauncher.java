/*
 * Builds a ChipFatalDialog for the given ErrorType and shows it with showOnce; the activity
 * argument is not used.
 */
package app.verify;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public final class ConfirmDialogLauncher implements DialogLauncher3 {
    public final ErrorType presenter;

    public ConfirmDialogLauncher(ErrorType presenter) {
        this.presenter = presenter;
    }


    @Override
    public final void show(Activity activity, FragmentManager manager) {
        ChipFatalDialog.newInstance(this.presenter).showOnce(manager);
    }
}
