/*
 * Shows a ChipRestartDialog whose "name" argument carries the DialogType's name(). The activity
 * parameter is unused, and display goes through the dialog's showIfAbsent.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * Error notifications.
 */
public final class DialogLauncher implements DialogLauncher3 {
    public final DialogType type;

    public DialogLauncher(final DialogType type) {
        this.type = type;
    }

    @Override
    public void show(final Activity activity, final FragmentManager fragmentManager) {
        final ChipRestartDialog dialog = new ChipRestartDialog();
        final Bundle arguments = new Bundle();
        final DialogType type = this.type;
        final String name = type.name();
        arguments.putString("name", name);
        dialog.setArguments(arguments);
        dialog.showIfAbsent(fragmentManager);
    }
}
