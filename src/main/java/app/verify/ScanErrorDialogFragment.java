/*
 * Error dialog for the QR scan flow. It takes its title, message and button text from a QrError
 * passed in its arguments under view_model. On attach it finds its host fragment. On retry it
 * moves that host's QR flow controller to the next phase and starts it.
 */
package app.verify;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import asia.liquidinc.ekyc.applicant.qr.QrCodeScannerFragment;
import asia.liquidinc.ekyc.applicant.qr.QrFlowController;

public class ScanErrorDialogFragment extends ErrorDialogFragment {

    public ScanMarker hostFragment;

    @Override
    public final String getDialogTag() {
        return "qr.ScanErrorDialogFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The dialog requires a host implementing ScanMarker. Attaching without one
        // throws immediately, rather than failing later when the dialog is dismissed.
        final Fragment host = ChipFragmentFinder.findFragment(this, ScanMarker.class);
        if (host instanceof ScanMarker) {
            this.hostFragment = (ScanMarker) host;
        } else {
            throw new IllegalArgumentException("not implementation: qr.ScanErrorDialogFragment");
        }
    }

    @Override
    public final void onRetry() {
        // With no host recorded, retry does nothing; otherwise the host is assumed to be a
        // QrCodeScannerFragment.
        final ScanMarker host = this.hostFragment;
        if (host == null) {
            return;
        }
        final QrFlowController controller = ((QrCodeScannerFragment) host).flowState.controller;

        // The phase advances before it is started, so retry runs the phase after the current one,
        // not the same one again.
        controller.currentPhase = controller.currentPhase.next();
        controller.startPhase(controller.currentPhase);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        final Bundle fragmentArgs = getArguments();
        // Missing arguments or a missing view_model throw IllegalArgumentException while the
        // fragment is being created.
        if (fragmentArgs == null) {
            throw new IllegalArgumentException("args is null");
        }

        final QrError viewModel = (QrError) fragmentArgs.getSerializable("view_model");
        if (viewModel == null) {
            throw new IllegalArgumentException("viewModel is null");
        }

        // Resource ids are copied into fields inherited from ErrorDialogFragment.
        titleRes = viewModel.titleRes;
        messageRes = viewModel.messageRes;
        buttonTextRes = viewModel.buttonTextRes;
    }
}
