/*
 * Steps a QR scan through ScanPhase values by ordinal. startPhase wraps runPhaseAction in a
 * dispatcher, so each phase's action runs on the main looper only once the owner is RESUMED.
 * Ordinal 0 starts scanning, 1 shows a briefing dialog, 2 hands the state to the scanner, and 3
 * shows an error dialog when an error model exists. Ordinal 4 removes the fragment, sends the
 * scanned data as a fragment result and clears the shared state. Only ordinal 0, and ordinal 3
 * without an error, move on to the next phase here; the others stop and leave advancing to other
 * code.
 */
package asia.liquidinc.ekyc.applicant.qr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import app.verify.CallbackMarker;
import app.verify.CardType2;
import app.verify.LifecycleOwnerMarker;
import app.verify.QrCodeScanner;
import app.verify.QrCodeType;
import app.verify.QrScanState;
import app.verify.QrScanStateHolder;
import app.verify.ScanBriefingDialogFragment;
import app.verify.ScanErrorDialogFragment;
import app.verify.QrError;
import app.verify.ScanPhase;

/**
 * QR scan flow 코디네이터
 */
public final class QrFlowController {

    /**
     * Set by QrCodeScannerFragment.onAttach; startPhase throws IllegalStateException while it is
     * null.
     */
    public LifecycleOwner lifecycleOwner;
    public QrScanState scanState;
    /**
     * The newest dispatcher; the fragment reads its state to tell whether a phase is still waiting
     * for RESUMED.
     */
    public QrCodeScannerFlowHandler$OnLifecycleRunningDispatcher lifecycleDispatcher;
    public ScanPhase currentPhase = ScanPhase.START;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void attach(QrScanState state) {
        this.scanState = state;
    }

    public final void startPhase(ScanPhase phase) {
        LifecycleOwner owner = this.lifecycleOwner;
        if (owner == null) {
            throw new IllegalStateException("LifecycleOwner is not set");
        }

        // Two hops: the dispatcher runs the outer lambda once the owner is resumed, and that
        // lambda posts the phase action. The action therefore runs on a later main-loop turn, not
        // inside the lifecycle callback.
        QrCodeScannerFlowHandler$OnLifecycleRunningDispatcher dispatcher =
                new QrCodeScannerFlowHandler$OnLifecycleRunningDispatcher(owner,
                        () -> mainHandler.post(() -> this.runPhaseAction(phase)));
        dispatcher.runWhenResumed();
        // Stored even when the action was already posted; its state is then 3, so the fragment
        // will not retry it.
        this.lifecycleDispatcher = dispatcher;
    }

    public final void runPhaseAction(ScanPhase phase) {
        QrScanState state = this.scanState;
        // A missing state, owner or code type ends the step silently, and no next phase is
        // started.
        if (state == null) return;

        LifecycleOwnerMarker owner = state.owner;
        if (owner == null) return;

        QrCodeType codeType = state.codeType;
        if (codeType == null) return;

        switch (phase.ordinal()) {
            case 0: {
                // Assumes the callback is the QrCodeScanner; any other type throws
                // ClassCastException.
                CallbackMarker callback = state.callback;
                ((QrCodeScanner) callback).startScanning();
                break;
            }
            case 1: {
                LifecycleOwnerMarker owner1 = state.owner;
                CardType2 cardType = state.codeType.cardType;
                Fragment fragment = (QrCodeScannerFragment) owner1;

                ScanBriefingDialogFragment dialog = new ScanBriefingDialogFragment();
                Bundle args = new Bundle();
                args.putSerializable("view_model", cardType);
                dialog.setArguments(args);

                FragmentManager fragmentManager = fragment.getParentFragmentManager();
                // The tag check keeps a second briefing dialog from being shown if this phase runs
                // again.
                if (fragmentManager.findFragmentByTag("qr.ScanBriefingDialogFragment") == null) {
                    dialog.show(fragmentManager, "qr.ScanBriefingDialogFragment");
                }
                // Returns without advancing, so the next phase has to be started from outside this
                // method.
                return;
            }
            case 2: {
                CallbackMarker callback = state.callback;
                ((QrCodeScanner) callback).attachState(state);
                return;
            }
            case 3: {
                QrError errorModel = state.errorModel;
                // With no error model, the case falls out of the switch and the flow advances, as
                // it does after ordinal 0.
                if (errorModel != null) {
                    LifecycleOwnerMarker owner2 = state.owner;
                    Fragment fragment = (QrCodeScannerFragment) owner2;
                    ScanErrorDialogFragment dialog = new ScanErrorDialogFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("view_model", errorModel);
                    dialog.setArguments(args);
                    dialog.showOnce(fragment.getParentFragmentManager());
                    return;
                }
                break;
            }
            case 4: {
                Fragment fragment = (QrCodeScannerFragment) state.owner;
                // The fragment is removed first; the result is then delivered through the fragment
                // manager of the scanner holder's fragment.
                fragment.getParentFragmentManager().beginTransaction().setTransition(0).remove(fragment).commit();

                CallbackMarker callback = state.callback;
                String data = state.scannedData;
                QrCodeScanner scanner = (QrCodeScanner) callback;
                // The result is sent only when the scanner holds a fragment; the data string is
                // passed as it is and may be null.
                if (scanner.holder != null) {
                    Bundle result = new Bundle();
                    result.putString("QrCodeScanner.result_key_scanned_data", data);
                    scanner.holder.fragment.getParentFragmentManager().setFragmentResult("QrCodeScanner.request_key", result);
                }

                // Clearing this holder makes the next QrCodeScannerFragment attach build a fresh
                // QrScanState, while QrScannerHolder keeps the same scanner.
                QrScanStateHolder.instance = null;
                return;
            }
            default:
                return;
        }

        // Advances the controller stored in the state and starts the next phase through the same
        // resume-gated path.
        QrFlowController controller = state.controller;
        controller.currentPhase = controller.currentPhase.next();
        controller.startPhase(controller.currentPhase);
    }
}
