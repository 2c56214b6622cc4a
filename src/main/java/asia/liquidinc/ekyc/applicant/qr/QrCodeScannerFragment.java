/*
 * Hosts the QR scanning screen and connects it to a scan state shared through static holders.
 * onAttach requires a "qr_code_type" argument and builds the scanner and QrScanState only when
 * none exists. It then points the state and its QrFlowController at this fragment. Finally it
 * either resumes a phase that was waiting for RESUMED or starts the START phase. Back presses go
 * to ChipBackPressCallback.
 */
package asia.liquidinc.ekyc.applicant.qr;

import app.res.ColorIds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.verify.ChipBackPressCallback;
import app.verify.DocumentCaptureMarker;
import app.verify.LifecycleOwnerMarker;
import app.verify.QrCodeScanner;
import app.verify.QrCodeType;
import app.verify.QrScanState;
import app.verify.QrScanStateHolder;
import app.verify.QrScannerHolder;
import app.verify.ScanMarker;
import app.verify.ScanPhase;

/**
 * QR code scanner fragment
 */
public class QrCodeScannerFragment extends Fragment
        implements LifecycleOwnerMarker, DocumentCaptureMarker, ScanMarker {

    /**
     * Holds the shared QrScanState, which stays in place across fragment instances until
     * QrFlowController's final phase clears the holder.
     */
    public QrScanState flowState;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = this.getArguments();
        // Missing arguments or a missing code type fail at attach time with
        // IllegalArgumentException instead of later in the flow.
        if (args == null) {
            throw new IllegalArgumentException("This is Bug");
        }
        QrCodeType codeType = (QrCodeType) args.getSerializable("qr_code_type");
        if (codeType == null) {
            throw new IllegalArgumentException("This is Bug");
        }

        if (QrScanStateHolder.instance == null) {
            if (QrScannerHolder.instance == null) {
                // Uses the application context because the scanner sits in a static holder that
                // can outlive this fragment.
                Context appContext = context.getApplicationContext();
                QrScannerHolder.instance = new QrCodeScanner(appContext);
            }
            QrCodeScanner scanner = QrScannerHolder.instance;
            QrFlowController flowController = new QrFlowController();
            QrScanStateHolder.instance = new QrScanState(scanner, flowController);
        }

        this.flowState = QrScanStateHolder.instance;
        this.flowState.owner = this;
        this.flowState.codeType = codeType;

        QrFlowController controller = this.flowState.controller;
        controller.lifecycleOwner = this;
        // A dispatcher still in state 2 means an earlier owner never reached RESUMED. It is moved
        // to this fragment and retried, and no new phase is started.
        if (controller.lifecycleDispatcher != null
                && controller.lifecycleDispatcher.state == 2) {
            controller.lifecycleDispatcher.lifecycleOwner = this;
            controller.lifecycleDispatcher.runWhenResumed();
            return;
        }

        // Only a flow still at START is started here; a later phase is left for the controller to
        // continue.
        if (controller.currentPhase == ScanPhase.START) {
            controller.currentPhase = ScanPhase.START;
            controller.startPhase(ScanPhase.START);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered with this fragment as the lifecycle owner, so the callback is removed when
        // the fragment is destroyed.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, new ChipBackPressCallback());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(ColorIds.fragmentQrCodeScanner, container, false);
    }
}
