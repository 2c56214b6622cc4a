/*
 * Hands a residence card input view to an input dialog that is already in the fragment manager.
 * show() finds the fragment by its tag and, when it is an InputAuthInfoDialogFragment, sets its
 * residenceView so that dialog's submitted residence card input reaches this view. Nothing is
 * shown or created.
 */
package app.verify;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.LiquidChipResidenceCardInputDataView;

public final class ChipInputDialogBinder implements DialogLauncher3 {

  public final LiquidChipResidenceCardInputDataView inputView;

  public ChipInputDialogBinder(LiquidChipResidenceCardInputDataView inputView) {
    this.inputView = inputView;
  }

  @Override
  public final void show(Activity activity, FragmentManager fragmentManager) {
    int defaultIndex = InputAuthInfoDialogFragment.DEFAULT_INDEX;
    Fragment dialog = fragmentManager.findFragmentByTag("document.chip.he.ui.InputAuthInfoDialogFragment");
    if (!(dialog instanceof InputAuthInfoDialogFragment)) {
      dialog = null;
    }
    InputAuthInfoDialogFragment dialogFragment = (InputAuthInfoDialogFragment) dialog;
    if (dialogFragment == null) {
      return;
    }
    dialogFragment.residenceView = this.inputView;
  }
}
