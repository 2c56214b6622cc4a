/*
 * Shows the chip fatal dialog for the ErrorType given at construction, through
 * ChipFatalDialog.showOnce on the supplied FragmentManager. The Activity argument is not used.
 */
package app.verify;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public final class DialogPresenterImpl implements DialogLauncher3 {
    public final ErrorType owner;

    public DialogPresenterImpl(ErrorType fatalErrorType) {
        owner = fatalErrorType;
    }

    @Override
    public final void show(Activity activity, FragmentManager fragmentManager) {
        ChipFatalDialog.newInstance(owner).showOnce(fragmentManager);
    }
}
