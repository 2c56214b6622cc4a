/*
 * Builds the input dialog's arguments from the view's current expiry year. It also hands the
 * dialog the view itself, through the myNumberView field rather than the Bundle. The dialog is
 * shown only when no fragment with the same tag is attached yet, so repeated calls open one
 * dialog.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

/**
 * Opens the input dialog at the expiry year step with the view's year (key "expire_year", which
 * the dialog reads on creation).
 */
public final class ExpireYearDialogShowAction implements DialogLauncher3 {
    public final ChipMyNumberInputDataView view;

    public ExpireYearDialogShowAction(ChipMyNumberInputDataView view) {
        this.view = view;
    }

    @Override
    public final void show(Activity activity, FragmentManager manager) {
        Bundle args = new Bundle();
        // The "name" key carries the step's enum name, the same key ErrorDialogPresenter uses for
        // its error type.
        args.putString("name", ChipInputStep.CHIP_INPUT_EXPIRE_YEAR.name());
        args.putInt("expire_year", view.getMyNumberExpireYear());
        InputAuthInfoDialogFragment dialog = new InputAuthInfoDialogFragment();
        dialog.setArguments(args);
        dialog.myNumberView = view;
        // This tag check is what keeps a second call from stacking a duplicate dialog.
        if (manager.findFragmentByTag("document.chip.he.ui.InputAuthInfoDialogFragment") == null) {
            dialog.show(manager, "document.chip.he.ui.InputAuthInfoDialogFragment");
        }
    }
}
