/*
 * Click listener that opens the birthday dialog on the My Number input view it was built with,
 * whichever view was clicked.
 */
package app.verify;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

public final class MyNumberInputClickListener implements View.OnClickListener {
    public final ChipMyNumberInputDataView view;

    public MyNumberInputClickListener(ChipMyNumberInputDataView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        ChipMyNumberInputDataView.showBirthdayDialog(this.view);
    }
}
