/*
 * Click listener for the PIN input view: on click it reads the second PIN field's text and hands
 * it to the view's static postInputDialog together with the second-PIN step.
 */
package app.verify;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipDriverLicenseInputPinView;

public final class PinInputClickListener implements View.OnClickListener {
    public final ChipDriverLicenseInputPinView view;

    public PinInputClickListener(ChipDriverLicenseInputPinView chipDriverLicenseInputPinView) {
        this.view = chipDriverLicenseInputPinView;
    }

    @Override
    public final void onClick(View view2) {
        ChipDriverLicenseInputPinView chipDriverLicenseInputPinView = this.view;
        // The clicked view is ignored, and the text is read at click time, so it reflects what the
        // field holds at that moment.
        ChipDriverLicenseInputPinView.postInputDialog(chipDriverLicenseInputPinView, ChipInputStep.CHIP_INPUT_DRIVER_LICENSE_PIN2,
                chipDriverLicenseInputPinView.secondPinView.getInputFieldText());
    }
}
