/*
 * Shows the restart dialog for a dialog type. It passes the type's enum name as the "name"
 * argument.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class NameDialogLauncher implements DialogLauncher3 {

    public final DialogType document;

    public NameDialogLauncher(DialogType document) {
        this.document = document;
    }

    @Override
    public final void show(Activity activity, FragmentManager fragmentManager) {
        DialogType document = this.document;
        ChipRestartDialog dialog = new ChipRestartDialog();
        Bundle args = new Bundle();
        args.putString("name", document.name());
        dialog.setArguments(args);
        // showIfAbsent decides whether the dialog is shown for this fragment manager.
        dialog.showIfAbsent(fragmentManager);
    }
}
