/*
 * Dialog launcher that shows a ChipFatalDialog built for the held ErrorType through the given
 * FragmentManager. The Activity argument is not used.
 */
package app.verify;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public final class ChipDialogShower implements DialogLauncher3 {
    public final ErrorType owner;

    public ChipDialogShower(ErrorType fatalError) {
        this.owner = fatalError;
    }

    @Override
    public final void show(Activity activity, FragmentManager fragmentManager) {
        ChipFatalDialog.newInstance(this.owner).showOnce(fragmentManager);
    }
}
