/*
 * On click, opens the residence card input view's input dialog through its static showInputDialog.
 * It passes the stored view, not the one that was clicked.
 */
package app.verify;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.LiquidChipResidenceCardInputDataView;

public final class ResidenceCardClickListener implements View.OnClickListener {
    public final LiquidChipResidenceCardInputDataView view;

    public ResidenceCardClickListener(LiquidChipResidenceCardInputDataView residenceCardInputDataView) {
        view = residenceCardInputDataView;
    }

    @Override
    public final void onClick(View view2) {
        LiquidChipResidenceCardInputDataView.showInputDialog(view);
    }
}
