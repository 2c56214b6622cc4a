/*
 * Hands the My Number input view to the InputAuthInfoDialogFragment found under the same tag the
 * driver licence binder uses. A missing fragment, or one of another type, makes the call a no-op;
 * nothing is created or shown.
 */
package app.verify;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

public final class ChipMyNumberInputBinder implements DialogLauncher3 {
    public final ChipMyNumberInputDataView view;

    public ChipMyNumberInputBinder(ChipMyNumberInputDataView view) {
        this.view = view;
    }

    @Override
    public void show(Activity activity, FragmentManager fragmentManager) {
        int index = InputAuthInfoDialogFragment.DEFAULT_INDEX;
        Fragment fragment = fragmentManager.findFragmentByTag("document.chip.he.ui.InputAuthInfoDialogFragment");

        InputAuthInfoDialogFragment fragmentDialog;
        if (fragment instanceof InputAuthInfoDialogFragment) {
            fragmentDialog = (InputAuthInfoDialogFragment) fragment;
        } else {
            fragmentDialog = null;
        }

        if (fragmentDialog == null) {
            return;
        }

        // Overwrites the fragment's myNumberView, so the last binder to run wins.
        fragmentDialog.myNumberView = this.view;
    }
}
