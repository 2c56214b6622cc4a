/*
 * Shows a new DocumentRestartDialogFragment, putting the held DialogType's constant name under the
 * "name" argument key, and shows it through showIfAbsent on the given manager.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class DialogOpener implements DialogLauncher3 {
    public final DialogType type;

    public DialogOpener(DialogType type2) {
        this.type = type2;
    }

    @Override
    public final void show(Activity context, FragmentManager fragmentManager) {
        DialogType type = this.type;
        DocumentRestartDialogFragment dialog = new DocumentRestartDialogFragment();
        Bundle args = new Bundle();
        args.putString("name", type.name());
        dialog.setArguments(args);
        dialog.showIfAbsent(fragmentManager);
    }
}
