package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class DialogPresenter implements DialogLauncher3 {
    public final TermsOfUseDialogType item;

    public DialogPresenter(TermsOfUseDialogType item) {
        this.item = item;
    }

    /**
     * Only the enum name goes into the arguments bundle, which survives fragment recreation. The
     * activity parameter is not used.
     */
    @Override
    public final void show(Activity activity, FragmentManager manager) {
        TermsOfUseDialogType item = this.item;
        TermsOfUseRestartDialog dialog = new TermsOfUseRestartDialog();
        Bundle b = new Bundle();
        String n = item.name();
        b.putString("name", n);
        dialog.setArguments(b);
        dialog.showIfAbsent(manager);
    }
}
