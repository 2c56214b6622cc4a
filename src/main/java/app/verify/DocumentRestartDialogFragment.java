/*
 * A choice dialog for restarting a document scan; its text, icon and buttons come from a
 * DialogType named in the arguments. onCreate copies that type's resources into the base fields.
 * onCreateDialog makes the dialog cancelable only for NETWORK_ERROR and hides the negative button
 * when no negative text is set. onAttach finds the ScanLifecycle fragment that receives the user's
 * choice.
 */
package app.verify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.res.ViewIds;

import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidNegativeButton;

public class DocumentRestartDialogFragment extends BaseChoiceDialogFragment {
    public DialogType errorCode;
    public ScanLifecycle restartCallback;

    @Override
    public final String getDialogTag() {
        return "document.common.ui.DocumentRestartDialogFragment";
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialogFragment = super.onCreateDialog(savedInstanceState);

        DialogType error = errorCode;

        error.getClass();

        DialogType network = DialogType.NETWORK_ERROR;

        // This is applied to both the fragment and its Dialog, and onCreate must already have set
        // errorCode from the name argument.
        setCancelable(error == network);

        DialogType error2 = errorCode;

        error2.getClass();

        dialogFragment.setCancelable(error2 == network);

        LiquidNegativeButton negativeBtn = (LiquidNegativeButton) dialogFragment.findViewById(ViewIds.dialogNegativeButton);
        negativeBtn.setVisibility(negativeTextRes == 0 ? View.GONE : View.VISIBLE);

        return dialogFragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        Fragment bridge = ChipFragmentFinder.findFragment(this, ScanLifecycle.class);
        if (bridge instanceof ScanLifecycle) {
            restartCallback = (ScanLifecycle) bridge;
            return;
        }
        // A host without ScanLifecycle fails attachment with IllegalArgumentException.
        throw new IllegalArgumentException("not implementation: document.common.ui.DocumentRestartDialogFragment");
    }

    /**
     * Cancelling restarts the scan just as the positive button does; only the negative button
     * pauses it.
     */
    @Override
    public final void onCancelled() {
        restartCallback.startScan();
    }

    @Override
    public final void onNegativeClick() {
        restartCallback.pauseScan();
    }

    @Override
    public final void onPositiveClick() {
        restartCallback.startScan();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String name = args.getString("name");
            // valueOf throws IllegalArgumentException for a name that is not a DialogType
            // constant.
            DialogType errorCode = DialogType.valueOf(name);
            this.errorCode = errorCode;
            titleRes = errorCode.titleRes;
            messageRes = errorCode.messageRes;
            positiveTextRes = errorCode.positiveTextRes;
            negativeTextRes = errorCode.negativeTextRes;
            iconRes = errorCode.iconRes;
        }
    }
}
