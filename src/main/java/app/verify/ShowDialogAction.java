/*
 * Uses the same argument key, "name", as the other dialog actions here, so the fragment can
 * rebuild the enum from that string after recreation.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * Shows a RestartDialogFragment for the given FaceStateNames3.
 */
public final class ShowDialogAction implements DialogLauncher3 {

    public final FaceStateNames3 dialogType;

    public ShowDialogAction(final FaceStateNames3 dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public final void show(final Activity activity, final FragmentManager fm) {
        RestartDialogFragment dialogFragment = new RestartDialogFragment();
        Bundle args = new Bundle();
        args.putString("name", this.dialogType.name());
        dialogFragment.setArguments(args);
        dialogFragment.showIfAbsent(fm);
    }
}
