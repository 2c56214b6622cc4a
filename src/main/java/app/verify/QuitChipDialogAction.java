/*
 * Dialog action that shows a ChipConfirmDialogFragment for QUIT_IDENTIFY_CHIP, passing the enum's
 * name under the argument key "name". It always uses that one reason.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class QuitChipDialogAction implements DialogLauncher3 {

    public final QuitReason dialogType;

    public QuitChipDialogAction() {
        dialogType = QuitReason.QUIT_IDENTIFY_CHIP;
    }

    @Override
    public final void show(final Activity activity, final FragmentManager fm) {
        ChipConfirmDialogFragment dialogFragment = new ChipConfirmDialogFragment();
        Bundle args = new Bundle();
        // The enum travels as its name string in the arguments bundle, so it stays with the
        // fragment's arguments when the fragment is recreated.
        args.putString("name", dialogType.name());
        dialogFragment.setArguments(args);
        dialogFragment.showIfAbsent(fm);
    }
}
