/*
 * Shows a TermsOfUseRestartDialog for one TermsDialogType. The type's enum name goes under the
 * "name" argument key, and the dialog is then shown through showIfAbsent on the given manager.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class DialogPresenter implements DialogLauncher3 {
    public final TermsDialogType item;

    public DialogPresenter(TermsDialogType item) {
        this.item = item;
    }

    @Override
    public final void show(Activity activity, FragmentManager manager) {
        TermsDialogType item = this.item;
        TermsOfUseRestartDialog dialog = new TermsOfUseRestartDialog();
        Bundle b = new Bundle();
        String n = item.name();
        b.putString("name", n);
        dialog.setArguments(b);
        dialog.showIfAbsent(manager);
    }
}
