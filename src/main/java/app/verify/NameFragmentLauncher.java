/*
 * Shows a chip restart dialog whose argument bundle carries the dialog type under the key "name".
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class NameFragmentLauncher implements DialogLauncher3 {
    public final DialogType dialogType;

    public NameFragmentLauncher(DialogType dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public final void show(Activity activity, FragmentManager fragmentManager) {
        DialogType dialogType = this.dialogType;
        ChipRestartDialog dialog = new ChipRestartDialog();
        Bundle bundle = new Bundle();
        // name() gives the constant's declared identifier, so renaming a DialogType constant
        // changes the string the dialog receives.
        bundle.putString("name", dialogType.name());
        dialog.setArguments(bundle);
        dialog.showIfAbsent(fragmentManager);
    }
}
