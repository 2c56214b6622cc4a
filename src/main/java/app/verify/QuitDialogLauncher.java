package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/** A DialogLauncher that shows the "quit verification" dialog ({@link ChipConfirmDialogFragment}). */
public final class QuitDialogLauncher implements DialogLauncher3 {

    /**
     * The fragment reads the reason back by its enum name, so renaming a QuitReason constant
     * changes the argument it receives.
     */
    public final QuitReason reason = QuitReason.QUIT_VERIFY_CHIP;

    @Override
    public void show(Activity activity, FragmentManager fragmentManager) {
        QuitReason reason = this.reason;
        ChipConfirmDialogFragment dialogFragment = new ChipConfirmDialogFragment();
        Bundle arg = new Bundle();
        arg.putString("name", reason.name());
        dialogFragment.setArguments(arg); // set the enum as an argument and pass
        dialogFragment.showIfAbsent(fragmentManager);
    }
}
