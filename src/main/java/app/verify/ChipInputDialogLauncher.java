/*
 * Shows the authentication-info input dialog for a residence card view, choosing the input step
 * from the view's variant.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.LiquidChipResidenceCardInputDataView;

public final class ChipInputDialogLauncher implements DialogLauncher3 {
    public final LiquidChipResidenceCardInputDataView inputView;

    public ChipInputDialogLauncher(LiquidChipResidenceCardInputDataView view) {
        this.inputView = view;
    }

    @Override
    public final void show(Activity activity, FragmentManager manager) {
        // A StateMapper index of 0 selects the residence card step and 1 selects the permanent
        // step. Any other index returns without showing anything.
        int index = StateMapper.toStepIndex(this.inputView.variant);
        ChipInputStep step;
        if (index != 0) {
            if (index != 1) {
                return;
            }
            step = ChipInputStep.CHIP_INPUT_PERMANENT;
        } else {
            step = ChipInputStep.CHIP_INPUT_RESIDENCE_CARD;
        }

        int requestCode = InputAuthInfoDialogFragment.DEFAULT_INDEX;
        Bundle arguments = new Bundle();
        // The step is passed by its enum name under the "name" argument.
        arguments.putString("name", step.name());
        InputAuthInfoDialogFragment fragment = new InputAuthInfoDialogFragment();
        fragment.setArguments(arguments);
        // residenceView is set directly on the instance rather than in the arguments bundle, so it
        // is not restored if the system recreates the fragment.
        fragment.residenceView = this.inputView;

        // The tag lookup prevents a second dialog from stacking when one with this tag is already
        // in the manager.
        if (manager.findFragmentByTag("document.chip.he.ui.InputAuthInfoDialogFragment") == null) {
            fragment.show(manager, "document.chip.he.ui.InputAuthInfoDialogFragment");
        }
    }
}
