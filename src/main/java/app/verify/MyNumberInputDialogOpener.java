/*
 * Opens the security-code input dialog, filled with the code the input view holds at that moment,
 * and gives the dialog a direct reference to that view.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

public final class MyNumberInputDialogOpener implements DialogLauncher3 {
    public final ChipMyNumberInputDataView inputView;

    public MyNumberInputDialogOpener(ChipMyNumberInputDataView view) {
        this.inputView = view;
    }

    @Override
    public final void show(Activity context, FragmentManager fragmentManager) {
        String myNumberSecurityCode = this.inputView.getMyNumberSecurityCode();
        ChipInputStep inputStep = ChipInputStep.CHIP_INPUT_SECURITY_CODE;
        int i = InputAuthInfoDialogFragment.DEFAULT_INDEX;
        Bundle args = new Bundle();
        args.putString("name", inputStep.name());
        InputAuthInfoDialogFragment dialog = new InputAuthInfoDialogFragment();
        dialog.setArguments(args);
        // The arguments are read back and set again so that security_code joins the name argument
        // in the same bundle.
        Bundle dialogArgs = dialog.requireArguments();
        dialogArgs.putString("security_code", myNumberSecurityCode);
        dialog.setArguments(dialogArgs);
        dialog.myNumberView = this.inputView;
        // The tag check keeps a second dialog from being stacked when one with this tag has
        // already been added.
        if (fragmentManager.findFragmentByTag("document.chip.he.ui.InputAuthInfoDialogFragment") == null) {
            dialog.show(fragmentManager, "document.chip.he.ui.InputAuthInfoDialogFragment");
        }
    }
}
