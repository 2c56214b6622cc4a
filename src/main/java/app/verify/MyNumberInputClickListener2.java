/*
 * Click listener that opens the security code dialog of the ChipMyNumberInputDataView it was built
 * with, whichever view was clicked.
 */
package app.verify;

import android.view.View;

import androidx.annotation.NonNull;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

public final class MyNumberInputClickListener2 implements View.OnClickListener {

  @NonNull
  public final ChipMyNumberInputDataView view;

  public MyNumberInputClickListener2(@NonNull final ChipMyNumberInputDataView view) {
    this.view = view;
  }

  @Override
  public final void onClick(final View v) {
    ChipMyNumberInputDataView.showSecurityCodeDialog(view);
  }
}
