/*
 * Shows a confirmation dialog for quitting chip identification. show passes the QUIT_IDENTIFY_CHIP
 * constant's name as the "name" argument and displays the dialog through showIfAbsent on the given
 * FragmentManager.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class QuitIdentifyChipAction implements DialogLauncher3 {
    public final QuitReason quitAction = QuitReason.QUIT_IDENTIFY_CHIP;

    @Override
    public final void show(Activity activity, FragmentManager fragmentManager) {
        QuitReason quitAction = this.quitAction;
        ChipConfirmDialogFragment confirmDialogFragment = new ChipConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", quitAction.name());
        confirmDialogFragment.setArguments(bundle);
        confirmDialogFragment.showIfAbsent(fragmentManager);
    }
}
