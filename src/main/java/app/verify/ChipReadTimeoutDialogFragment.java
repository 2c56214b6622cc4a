/*
 * A non-cancelable timeout dialog with an optional icon and a single positive button. onAttach
 * finds a host that implements Callback. onCreate reads the icon and button text from the
 * AttemptOrder constant named in the arguments. Pressing the button calls onRetry and then
 * dismisses. onRetry clears the host controller's step and, only for index ordinal 1, applies the
 * new index and updates the header.
 */
package app.verify;

import android.app.Dialog;
import app.R;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidPositiveButton;

public class ChipReadTimeoutDialogFragment extends ErrorDialogFragment {

    /**
     * Set in onAttach and used by onRetry.
     */
    public Callback host;

    public int iconResId;

    @Override
    public String getDialogTag() {
        return "document.chip.support.ui.ChipReadPositionDetectionTimeoutDialogFragment";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment hostFragment = ChipFragmentFinder.findFragment(this, Callback.class);
        // Attaching fails with IllegalArgumentException when no fragment implementing Callback is
        // found.
        if (!(hostFragment instanceof Callback)) {
            throw new IllegalArgumentException("not implementation: document.chip.support.ui.ChipReadPositionDetectionTimeoutDialogFragment");
        }
        host = (Callback) hostFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle args = getArguments();
        // Without arguments iconResId stays 0, so no icon is shown, and buttonTextRes keeps its
        // inherited value.
        if (args != null) {
            // Enum.valueOf throws if "name" is missing (NullPointerException) or is not a
            // AttemptOrder constant (IllegalArgumentException).
            AttemptOrder content = AttemptOrder.valueOf(args.getString("name"));
            iconResId = content.iconResId;
            buttonTextRes = content.buttonText;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity context = requireActivity();
        Dialog dialog = new Dialog(context);
        // The secure flag is applied before the content view is set.
        ChipWindowSecurity.applySecureFlag(dialog);
        dialog.setContentView(R.layout.chip_read_timeout_dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window fills the screen with a transparent background, so the layout's own views
            // set what is visible.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Back presses and outside touches cannot dismiss the dialog, so the button is the only
        // way to close it.
        this.setCancelable(false);
        if (iconResId != 0) {
            ImageView imageView = dialog.findViewById(R.id.timeout_dialog_icon);
            imageView.setImageResource(iconResId);
            imageView.setVisibility(View.VISIBLE);
        }
        LiquidPositiveButton btnPositive = dialog.findViewById(R.id.timeout_dialog_button);
        btnPositive.setText(buttonTextRes);
        // onRetry runs before dismiss, so the host state is updated while the dialog is still
        // attached.
        btnPositive.setOnClickListener(v -> {
            this.onRetry();
            this.dismiss();
        });
        return dialog;
    }

    @Override
    public void onRetry() {
        // If no host has been attached, retrying does nothing.
        if (host != null) {
            ChipPositionController positionController = ((TlvParser) host).positionController;
            StepState step = positionController.model.state;
            // The step is cleared whatever the index ordinal is, including ordinal 0, where
            // nothing else changes.
            step.step = null;
            // Only ordinals 0 and 1 are valid; ordinal 1 switches the index to 1.
            int ordinal = StateMapper.ordinal(step.index);
            int posture;
            if (ordinal != 0) {
                posture = 1;
                if (ordinal != 1) {
                    throw new IllegalStateException();
                }
            } else {
                posture = 0;
            }
            // Only for ordinal 1 are applyDetectionState and updateHeader called, in that order, and
            // both see the new index.
            if (posture != 0) {
                step.index = posture;
                positionController.applyDetectionState(step);
                positionController.updateHeader(step);
            }
        }
    }
}
