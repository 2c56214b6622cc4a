package app.verify;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

/**
 * On click, opens the expiry year dialog for the bound input view.
 */
public final class NumberInputClickListener implements View.OnClickListener {

    public final ChipMyNumberInputDataView numberInputView;

    public NumberInputClickListener(ChipMyNumberInputDataView view) {
        numberInputView = view;
    }

    @Override
    public final void onClick(View v) {
        ChipMyNumberInputDataView.showExpireYearDialog(numberInputView);
    }
}
