/*
 * Full-screen, non-cancelable error dialog for chip NFC failures. onCreate reads a
 * ChipCardErrorCode name from the arguments and copies its message, image and button resources.
 * onAttach finds a sibling fragment that implements ChipNfcErrorCallback. onCreateDialog builds
 * the view, and its positive button calls onRetry, which forwards to the callback's onReset.
 */
package app.verify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidPositiveButton;
import app.res.ColorIds;
import app.res.ViewIds;

public class ChipNfcErrorDialogFragment extends ErrorDialogFragment {
    public ChipNfcErrorCallback callback;
    public int imageRes;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        Dialog dialog = new Dialog(activity);
        // Whether the secure flag is added depends on the configured environment; see
        // ChipWindowSecurity.
        ChipWindowSecurity.applySecureFlag(dialog);

        dialog.setContentView(ColorIds.chipNfcErrorDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            // A value of -1 is MATCH_PARENT for both width and height, so the dialog fills the
            // window over a transparent background.
            window.setLayout(-1, -1);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Back presses and outside touches cannot dismiss the dialog; within this class only the
        // positive button does.
        setCancelable(false);

        ((TextView) dialog.findViewById(ViewIds.errorMessage)).setText(this.messageRes);

        // An image resource of 0 means no image, and the image view keeps whatever visibility its
        // layout gives it.
        if (this.imageRes != 0) {
            ImageView imageView = (ImageView) dialog.findViewById(ViewIds.errorImage);
            imageView.setImageResource(this.imageRes);
            imageView.setVisibility(View.VISIBLE);
        }

        LiquidPositiveButton positiveButton = (LiquidPositiveButton) dialog.findViewById(ViewIds.positiveButton);
        positiveButton.setText(this.buttonTextRes);
        // The callback is notified before the dialog is dismissed.
        positiveButton.setOnClickListener(view -> {
            onRetry();
            dismiss();
        });
        return dialog;
    }

    @Override
    public final String getDialogTag() {
        return "document.chip.common.ui.ChipNfcErrorDialogFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        Fragment fragment = ChipFragmentFinder.findFragment(this, ChipNfcErrorCallback.class);
        if (fragment instanceof ChipNfcErrorCallback) {
            this.callback = (ChipNfcErrorCallback) fragment;
        } else {
            // Attaching without a matching sibling fragment throws, so the dialog must be shown
            // through a FragmentManager that holds such a fragment.
            throw new IllegalArgumentException("not implementation: ".concat("document.chip.common.ui.ChipNfcErrorDialogFragment"));
        }
    }

    @Override
    public final void onRetry() {
        ChipNfcErrorCallback callback = this.callback;
        if (callback != null) {
            // The null check covers an onRetry call made before onAttach has found a callback.
            callback.onReset();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // valueOf throws for an unknown or null name; without arguments, the resource fields
            // keep their defaults.
            ChipCardErrorCode errorType = ChipCardErrorCode.valueOf(bundle.getString("name"));
            this.messageRes = errorType.messageRes;
            this.imageRes = errorType.imageRes;
            this.buttonTextRes = errorType.buttonTextRes;
        }
    }
}
