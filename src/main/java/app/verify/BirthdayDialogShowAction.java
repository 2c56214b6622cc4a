/*
 * Builds and shows the birthday input dialog for the chip input screen. It passes the birthday
 * step's name in the arguments and prefills the fields from the view's stored birthday when there
 * is one. The view itself is attached to the dialog.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

public final class BirthdayDialogShowAction implements DialogLauncher3 {
    public final ChipMyNumberInputDataView view;

    public BirthdayDialogShowAction(ChipMyNumberInputDataView view) {
        this.view = view;
    }

    @Override
    public final void show(Activity activity, FragmentManager manager) {
        WarekiDate myNumberBirthday = view.getMyNumberBirthday();
        ChipInputStep step = ChipInputStep.CHIP_INPUT_BIRTHDAY;
        int i = InputAuthInfoDialogFragment.DEFAULT_INDEX;
        Bundle bundle = new Bundle();
        bundle.putString("name", step.name());
        InputAuthInfoDialogFragment dialog = new InputAuthInfoDialogFragment();
        dialog.setArguments(bundle);
        // With no stored birthday the dialog gets only the step name, so none of the birthday_
        // keys exist in its arguments.
        if (myNumberBirthday != null) {
            Bundle arguments = dialog.requireArguments();
            arguments.putSerializable("birthday_gengo", myNumberBirthday.era);
            arguments.putInt("birthday_jyear", myNumberBirthday.eraYear);
            arguments.putInt("birthday_year", myNumberBirthday.year);
            arguments.putInt("birthday_month", myNumberBirthday.month);
            arguments.putInt("birthday_day", myNumberBirthday.day);
            arguments.putBoolean("birthday_is_wareki", myNumberBirthday.isWareki);
            dialog.setArguments(arguments);
        }
        // The view is handed over as a field on the dialog, not through the arguments bundle.
        dialog.myNumberView = view;
        // The tag lookup stops a second dialog from being added while one with the same tag is
        // already in this manager; in that case the new dialog is simply dropped.
        if (manager.findFragmentByTag("document.chip.he.ui.InputAuthInfoDialogFragment") == null) {
            dialog.show(manager, "document.chip.he.ui.InputAuthInfoDialogFragment");
        }
    }
}
