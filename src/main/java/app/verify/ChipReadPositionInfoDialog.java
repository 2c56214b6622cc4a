/*
 * Dialog that shows chip read position guidance for one GuideOverlayPosition constant. onCreate
 * reads that constant's name from the "name" argument and copies its resource ids into the base
 * dialog fields. onCreateDialog hides the title and any empty message, and shows the negative
 * button only when a label id is set. onAttach requires a host implementing MarkerInterface2. The
 * three button handlers cast that host to TlvParser and act on its position controller's step
 * state.
 */
package app.verify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.ViewIds;
import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidNegativeButton;
import asia.liquidinc.ekyc.applicant.document.chip.support.ChipReadPositionDetectionActivity;

/**
 * ICカード検出時に、ICカードの位置を表示するダイアログを表示するための DialogFragment.
 *
 */
public class ChipReadPositionInfoDialog extends BaseChoiceDialogFragment {
    public MarkerInterface2 host;
    public GuideOverlayPosition readMode;

    /**
     * Dialog の内容を構築と取得。
     *
     * @param savedInstanceState 保存された状態
     * @return 構築された Dialog
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class builds the dialog from the resource fields set in onCreate, so the
        // lookups below expect its layout to contain these view ids.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        TextView messageTextView = dialog.findViewById(ViewIds.dialogMessage);
        if (TextUtils.isEmpty(messageTextView.getText())) {
            messageTextView.setVisibility(View.GONE);
        }
        // The title is hidden in every case, so only the message, icon and buttons are shown.
        dialog.findViewById(ViewIds.dialogTitle).setVisibility(View.GONE);
        // The dialog itself is made non-cancelable, so the back key does not dismiss it and the
        // user has to choose a button.
        dialog.setCancelable(false);

        LiquidNegativeButton negativeButton = dialog.findViewById(ViewIds.dialogNegativeButton);
        // A zero negativeTextRes means the position constant had no labelRes. For example, a
        // constant with labelRes 0 shows only the positive button.
        negativeButton.setVisibility(this.negativeTextRes != 0 ? View.VISIBLE : View.GONE);

        return dialog;
    }

    /**
     * @return Fragment が表示される前にバインドするユニークな tag
     */
    @Override
    public final String getDialogTag() {
        return "document.chip.support.ui.ChipReadPositionDetectionInformationDialogFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MarkerInterface2, otherwise attaching throws.
        Fragment fragment = ChipFragmentFinder.findFragment(this, MarkerInterface2.class);
        if (fragment instanceof MarkerInterface2) {
            host = (MarkerInterface2) fragment;
        } else {
            throw new IllegalArgumentException("not implementation: " + getDialogTag());
        }
    }

    @Override
    public final void onCancelled() {
        // The host found in onAttach is assumed to also be a TlvParser; any other host fails here
        // with a ClassCastException.
        ChipPositionController controller = ((TlvParser)host).positionController;
        StepState stepState = controller.model.state;
        // The pending step is cleared before the mode is examined, so it is gone even when the
        // method throws below.
        stepState.step = null;
        int index = StateMapper.ordinal(stepState.index);
        // Index 0 leaves the mode unchanged; index 1 is written back and re-applied
        int nextMode;
        if (index != 0) {
            nextMode = 1;
            // Any ordinal above 1 ends in IllegalStateException, so only two modes are valid at
            // this point.
            if (index != 1) {
                throw new IllegalStateException();
            }
        } else {
            nextMode = 0;
        }
        if (nextMode != 0) {
            stepState.index = nextMode;
            // The detection state is re-applied first, then the header is redrawn from the same
            // StepState object.
            controller.applyDetectionState(stepState);
            controller.updateHeader(stepState);
        }
    }

    @Override
    public final void onPositiveClick() {
        ChipPositionController controller = ((TlvParser)host).positionController;
        StepState stepState = controller.model.state;
        stepState.step = null;
        int index = StateMapper.ordinal(stepState.index);
        // Index 0 leaves the mode unchanged; index 1 is written back and re-applied
        int nextMode;
        if (index != 0) {
            nextMode = 1;
            if (index != 1) {
                throw new IllegalStateException();
            }
        } else {
            nextMode = 0;
        }
        if (nextMode != 0) {
            stepState.index = nextMode;
            controller.applyDetectionState(stepState);
            controller.updateHeader(stepState);
        }
    }

    @Override
    public final void onNegativeClick() {
        ChipPositionController controller = ((TlvParser)host).positionController;
        StepState stepState = controller.model.state;
        // The negative button acts on the config of the pending step; with no pending step, or a
        // step without a config, it does nothing.
        PositionState state = stepState.step != null ? stepState.step.config : null;
        if (state != null) {
            int ordinal = state.ordinal();
            // Ordinal 0 records POSITION_REMEMBERED as the error source and reports the position
            // result. Ordinal 1 clears the step and finishes the host activity. Any other ordinal
            // is ignored.
            if (ordinal == 0) {
                controller.model.setErrorSource(PositionState.POSITION_REMEMBERED);
                controller.onPositionResult();
            } else if (ordinal == 1) {
                stepState.step = null;
                ((ChipReadPositionDetectionActivity) controller.host).finish();
            }
        }
    }

    /**
     * 引数からダイアログの表示内容を設定する。
     *
     * @param savedInstanceState 保存された状態
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // valueOf throws when the "name" argument is missing or is not a constant name. The
            // launcher has to pass a valid GuideOverlayPosition name.
            readMode = GuideOverlayPosition.valueOf(bundle.getString("name"));
            this.titleRes = readMode.titleRes;
            // The enum fields map onto the dialog slots as follows: imageRes feeds the message,
            // hintRes the positive label, animRes the icon and labelRes the negative label.
            this.messageRes = readMode.imageRes;
            this.positiveTextRes = readMode.hintRes;
            this.iconRes = readMode.animRes;
            this.negativeTextRes = readMode.labelRes;
        }
    }
}
