/*
 * Shows the PIN input dialog for a chip document. It passes the step name and the driver-license
 * PIN as arguments and links the dialog to the PIN view.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipDriverLicenseInputPinView;

public final class DriverLicensePinDialogLauncher implements DialogLauncher3 {

    public final ChipDriverLicenseInputPinView pinView;
    public final ChipInputStep document;
    public final String pin;

    public DriverLicensePinDialogLauncher(ChipDriverLicenseInputPinView pinView,
                                          ChipInputStep document,
                                          String pin) {
        this.pinView = pinView;
        this.document = document;
        this.pin = pin;
    }

    @Override
    public final void show(Activity activity, FragmentManager fragmentManager) {
        ChipInputStep document = this.document;
        Bundle nameArgs = new Bundle();
        // The "name" argument carries the enum constant's name, for example a constant named X is
        // stored as "X".
        nameArgs.putString("name", document.name());
        InputAuthInfoDialogFragment dialog = new InputAuthInfoDialogFragment();
        dialog.setArguments(nameArgs);

        String pin = this.pin;
        // The PIN is added to the bundle set just above, so the dialog's arguments end up holding
        // both "name" and "driver_license_pin".
        Bundle args = dialog.requireArguments();
        args.putString("driver_license_pin", pin);
        dialog.setArguments(args);

        ChipDriverLicenseInputPinView pinView = this.pinView;
        // The view reference is set on the dialog directly rather than passed through the bundle.
        dialog.driverLicenseView = pinView;

        String fragmentTag = "document.chip.he.ui.InputAuthInfoDialogFragment";
        // The dialog is shown only when no fragment with this tag is present, so repeated calls do
        // not stack duplicate dialogs.
        if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
            dialog.show(fragmentManager, fragmentTag);
        }
    }
}
