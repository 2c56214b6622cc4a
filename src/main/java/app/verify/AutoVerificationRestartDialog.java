package app.verify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.res.ColorIds;
import app.res.ViewIds;
import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidNegativeButton;
import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidPositiveButton;

import java.util.ArrayList;

/**
 * Full-screen restart dialog that cannot be cancelled and lists the reasons passed in its
 * arguments. Attaching fails unless ChipFragmentFinder finds a CaptureRestartListener.
 */
public class AutoVerificationRestartDialog extends BaseChoiceDialogFragment {

    /**
     * Listener.
     */
    public CaptureRestartListener listener;
    /**
     * Argument data.
     */
    public RestartDialogData args;
    /**
     * Title and body text resources of the detail section.
     */
    public int detailTitleRes;
    public int detailMessageRes;

    /**
     * dialog creation.
     */
    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity context = requireActivity();
        final Dialog customDialog = new Dialog(context);
        ChipWindowSecurity.applyWindowSecureFlag(customDialog.getWindow());
        customDialog.setContentView(ColorIds.restartDialog);
        Window window = customDialog.getWindow();
        // getWindow() may return null; the layout and background then keep their defaults.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(false);  // Disable closing the dialog with the back key.

        // Icon.
        if (iconRes != 0) {
            // A zero iconRes leaves the icon view as the layout defines it.
            ImageView icon = customDialog.findViewById(ViewIds.dialogIcon);
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        // Set dialog title and body text.
        ((TextView) customDialog.findViewById(ViewIds.dialogTitle)).setText(titleRes);
        ((TextView) customDialog.findViewById(ViewIds.dialogMessage)).setText(messageRes);
        // Set button text. If not defined, keep the default.
        final LiquidNegativeButton negativeButton = customDialog.findViewById(ViewIds.dialogNegativeButton);
        // Zero keeps the layout's negative label, but the positive label is always set, so
        // positiveTextRes must be a valid resource.
        if (negativeTextRes != 0) {
            negativeButton.setText(negativeTextRes);
        }
        negativeButton.setOnClickListener(this::onNegativeClick);  // Set click listener.
        final LiquidPositiveButton positiveButton = customDialog.findViewById(ViewIds.dialogPositiveButton);
        positiveButton.setText(positiveTextRes);
        // Both buttons dismiss after notifying the listener: this one goes through
        // onNegativeClick() to onRestartCapture, and the negative one goes through onCancelled()
        // to onQuitCapture.
        positiveButton.setOnClickListener(v -> {
            onNegativeClick();
            dismiss();
        });
        // Generate detailed information display.
        // Set titles and text.
        ((TextView) customDialog.findViewById(ViewIds.detailTitle)).setText(detailTitleRes);
        ((TextView) customDialog.findViewById(ViewIds.detailMessage)).setText(detailMessageRes);
        ViewGroup layout = customDialog.findViewById(ViewIds.reasonList);
        // Map each reason code to its message resource; unknown codes are skipped.
        ArrayList<Integer> reasonMessages = new ArrayList<>();
        // Requires args from onCreate with a "reasons" list; without them this loop throws
        // NullPointerException.
        for (String code : args.reasons) {
            OcrField reason = null;
            // The first constant whose code matches wins; codes matching no constant are skipped.
            for (OcrField candidate : OcrField.values()) {
                if (candidate.key.equals(code)) {
                    reason = candidate;
                    break;
                }
            }
            if (reason == null) {
                continue;
            }
            int messageRes;
            // Selects by ordinal, so only the first three RestartReason constants have messages,
            // and reordering them changes which message is shown.
            switch (reason.ordinal()) {
                case 0:
                    messageRes = RestartDialogData.firstReasonRes;
                    break;
                case 1:
                    messageRes = RestartDialogData.secondReasonRes;
                    break;
                case 2:
                    messageRes = RestartDialogData.thirdReasonRes;
                    break;
                // Constants after the third are dropped, like unknown codes.
                default:
                    continue;
            }
            reasonMessages.add(messageRes);
        }
        // Rows keep the order of the codes given, and duplicate codes give duplicate rows.
        for (Integer item : reasonMessages) {
            // Inflated without attaching so the parent's layout params apply, then added
            // explicitly.
            View listItem = LayoutInflater.from(requireContext()).inflate(ColorIds.reasonItem, layout, false);
            ((TextView) listItem.findViewById(ViewIds.reasonText)).setText(item);
            layout.addView(listItem);
        }
        return customDialog;
    }

    /**
     * Returns the tag of this dialog.
     *
     * @return tag
     */
    @NonNull
    @Override
    public final String getDialogTag() {
        return "document.common.ui.AutoVerificationRestartDialogFragment";
    }

    /**
     * Called when the negative button is clicked.
     *
     * @param v clicked view
     */
    public final void onNegativeClick(View v) {
        onCancelled();
        dismiss();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws when no CaptureRestartListener host is found, so the dialog cannot attach without one.
        final Fragment listener = ChipFragmentFinder.findFragment(this, CaptureRestartListener.class);
        if (listener instanceof CaptureRestartListener) {
            this.listener = (CaptureRestartListener) listener;
        } else {
            throw new IllegalArgumentException("not implementation: " + getDialogTag());
        }
    }

    @Override
    public final void onCancelled() {
        // The listener is null only before onAttach has run.
        if (this.listener != null) {
            this.listener.onQuitCapture();
        }
    }

    @Override
    public final void onPositiveClick() {
        onCancelled();
    }

    @Override
    public final void onNegativeClick() {
        if (this.listener != null) {
            this.listener.onRestartCapture();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arg = getArguments();
        // Without arguments, args stays null and every resource field keeps its default. onCreate
        // runs before onCreateDialog, which reads these fields.
        if (arg != null) {
            args = RestartDialogData.valueOf(arg.getString("name"));
            args.reasons = arg.getStringArrayList("reasons");
            titleRes = args.titleRes;
            messageRes = args.messageRes;
            iconRes = args.iconRes;
            positiveTextRes = args.positiveTextRes;
            negativeTextRes = args.negativeTextRes;
            detailTitleRes = args.detailTitleRes;
            detailMessageRes = args.detailMessageRes;
        }
    }
}
