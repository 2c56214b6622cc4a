/*
 * Confirmation dialog for the chip flow. Its texts, icon and cancelability come from a QuitReason
 * passed by name in the arguments. onAttach finds the host fragment that implements
 * ChipViewCallback. Cancel and positive both call host.onStart, while negative hands the mode back
 * through host.onResult. onCreate must read the arguments before onCreateDialog, which
 * dereferences mode.
 */
package app.verify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.res.ViewIds;
import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidNegativeButton;

public class ChipConfirmDialogFragment extends BaseChoiceDialogFragment {
    public ChipViewCallback host;

    public QuitReason mode;

    @Override
    public final String getDialogTag() {
        return "document.chip.common.ui.ChipConfirmDialogFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws if no ChipViewCallback fragment is found, so the dialog cannot run without such a
        // host.
        Fragment fragment = ChipFragmentFinder.findFragment(this, ChipViewCallback.class);
        if (!(fragment instanceof ChipViewCallback)) {
            throw new IllegalArgumentException("not implementation: document.chip.common.ui.ChipConfirmDialogFragment");
        }
        host = (ChipViewCallback) fragment;
    }

    @Override
    public final void onCancelled() {
        host.onStart();
    }

    @Override
    public final void onPositiveClick() {
        host.onStart();
    }

    @Override
    public final void onNegativeClick() {
        host.onResult(mode);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        int ordinal = mode.ordinal();
        // Only the first two QuitReason constants can be dismissed; for example, ordinal 2 makes
        // both the fragment and the dialog non-cancelable.
        setCancelable(ordinal == 0 || ordinal == 1);
        int ordinal1 = mode.ordinal();
        dialog.setCancelable(ordinal1 == 0 || ordinal1 == 1);
        LiquidNegativeButton negativeButton = dialog.findViewById(ViewIds.dialogNegativeButton);
        // A negativeTextRes of 0 means there is no negative text, so the button is hidden.
        negativeButton.setVisibility(negativeTextRes == 0 ? View.GONE : View.VISIBLE);
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // valueOf throws if the "name" argument is missing or is not a QuitReason constant.
            mode = QuitReason.valueOf(arguments.getString("name"));
            titleRes = mode.titleRes;
            messageRes = mode.messageRes;
            positiveTextRes = mode.positiveTextRes;
            iconRes = mode.iconRes;
            negativeTextRes = mode.negativeTextRes;
        }
    }
}
