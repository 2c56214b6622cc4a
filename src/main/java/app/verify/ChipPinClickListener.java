/*
 * Click listener that asks the driver-license PIN view to post its input dialog for the first PIN
 * step, passing the first PIN field's current text.
 */
package app.verify;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipDriverLicenseInputPinView;

public final class ChipPinClickListener implements View.OnClickListener {
    public final ChipDriverLicenseInputPinView view;

    public ChipPinClickListener(ChipDriverLicenseInputPinView chipDriverLicenseInputPinView) {
        this.view = chipDriverLicenseInputPinView;
    }

    @Override
    public final void onClick(View v) {
        ChipDriverLicenseInputPinView chipDriverLicenseInputPinView = this.view;
        // The text is read at click time, so the dialog starts from whatever the field holds at
        // that moment.
        ChipDriverLicenseInputPinView.postInputDialog(chipDriverLicenseInputPinView, ChipInputStep.CHIP_INPUT_DRIVER_LICENSE_PIN1, chipDriverLicenseInputPinView.firstPinView.getInputFieldText());
    }
}
