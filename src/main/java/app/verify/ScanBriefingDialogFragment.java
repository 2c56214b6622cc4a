/*
 * Shows a full-screen briefing dialog that cannot be cancelled, with title, description, image and
 * button text taken from a serialized view model in the fragment arguments. onAttach finds a
 * DocumentCaptureMarker fragment through ChipFragmentFinder and fails if none is found. onCreate
 * loads the view model and fails if it is absent. onCreateDialog then builds the dialog from that
 * view model, so the arguments must hold view_model before the fragment is shown. Pressing the
 * button advances the QR flow to its next phase and dismisses the dialog.
 */
package app.verify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.res.ColorIds;
import app.res.ViewIds;
import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidPositiveButton;
import asia.liquidinc.ekyc.applicant.qr.QrFlowController;
import asia.liquidinc.ekyc.applicant.qr.QrCodeScannerFragment;

public class ScanBriefingDialogFragment extends DialogFragment {

    public CardType2 viewModel;
    public DocumentCaptureMarker listener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();

        Dialog dialog = new Dialog(activity);
        ChipWindowSecurity.applySecureFlag(dialog);

        dialog.setContentView(ColorIds.colors);
        Window window = dialog.getWindow();
        // getWindow can return null; when a window exists it is stretched to fill the screen over
        // a transparent background.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Back presses and outside taps cannot close the dialog, so the positive button is the
        // only way out.
        setCancelable(false);

        TextView textTitle = dialog.findViewById(ViewIds.briefingTitle);
        textTitle.setText(viewModel.titleRes);

        TextView textDescription = dialog.findViewById(ViewIds.briefingDescription);
        textDescription.setText(viewModel.descRes);

        ImageView imageView = dialog.findViewById(ViewIds.briefingImage);
        imageView.setImageResource(viewModel.iconRes);

        LiquidPositiveButton okButton = dialog.findViewById(ViewIds.briefingPositiveButton);
        // The button label comes from the view model's colorRes field, which setText treats as a
        // string resource id.
        okButton.setText(viewModel.colorRes);

        okButton.setOnClickListener(this::onPositiveClick);

        return dialog;
    }

    public final void onPositiveClick(View view) {
        // With no listener the button only dismisses the dialog.
        if (listener != null) {
            // listener must be a QrCodeScannerFragment. The phase is advanced and stored first, then
            // the new phase is started.
            QrFlowController flowController = ((QrCodeScannerFragment) listener).flowState.controller;
            flowController.startPhase(flowController.currentPhase = flowController.currentPhase.next());
        }
        dismiss();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = ChipFragmentFinder.findFragment(this, DocumentCaptureMarker.class);
        // instanceof also rejects null, so a missing host fails attach with
        // IllegalArgumentException.
        if (!(fragment instanceof DocumentCaptureMarker)) {
            throw new IllegalArgumentException("not implementation: qr.ScanBriefingDialogFragment");
        }
        listener = (DocumentCaptureMarker) fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments and a missing view_model entry both fail creation with
        // IllegalStateException.
        if (args == null) throw new IllegalStateException("args is null");
        viewModel = (CardType2) args.getSerializable("view_model");
        if (viewModel == null) {
            throw new IllegalStateException("contents is null");
        }
    }

}
