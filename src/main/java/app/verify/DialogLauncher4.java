/*
 * Shows a DocumentRestartDialogFragment for one fixed DialogType, passing the type's constant name
 * under the "name" argument.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * ダイアログ表示機能の標準的な実装。
 *
 */
public final class DialogLauncher4 implements DialogLauncher3 {
    public final DialogType reason;

    /**
     * reason must not be null, because show calls name() on it.
     */
    public DialogLauncher4(DialogType reason) {
        this.reason = reason;
    }

    @Override
    public final void show(Activity activity, FragmentManager fragmentManager) {
        DialogType reason = this.reason;
        DocumentRestartDialogFragment dialog = new DocumentRestartDialogFragment();

        Bundle args = new Bundle();
        args.putString("name", reason.name());
        dialog.setArguments(args);

        dialog.showIfAbsent(fragmentManager);
    }
}
