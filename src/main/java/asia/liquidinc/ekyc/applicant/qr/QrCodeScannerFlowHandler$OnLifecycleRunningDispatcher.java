/*
 * Runs a Runnable once, when its owner's lifecycle is RESUMED. If the owner is already resumed it
 * runs right away; otherwise the dispatcher registers itself as an observer and waits for
 * ON_RESUME. lifecycleOwner is mutable so that a new owner can take over a pending run.
 */
package asia.liquidinc.ekyc.applicant.qr;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class QrCodeScannerFlowHandler$OnLifecycleRunningDispatcher implements LifecycleEventObserver {

    public LifecycleOwner lifecycleOwner;
    public final Runnable action;
    // 1: not started, 2: waiting for RESUMED, 3: action already run
    public int state = 1;

    public QrCodeScannerFlowHandler$OnLifecycleRunningDispatcher(LifecycleOwner owner, Runnable action) {
        this.lifecycleOwner = owner;
        this.action = action;
    }

    public final void runWhenResumed() {
        if (this.state == 3) {
            return;
        }
        // The state is set to 3 before the action runs, so a re-entrant call from inside the
        // action returns early.
        if (this.lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            this.state = 3;
            action.run();
            lifecycleOwner.getLifecycle().removeObserver(this);
        } else {
            this.state = 2;
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                runWhenResumed();
                break;
            case ON_DESTROY:
                // Only unregisters; the state stays 2, which lets QrCodeScannerFragment.onAttach
                // point this dispatcher at the next fragment and run it again.
                lifecycleOwner.getLifecycle().removeObserver(this);
                break;
            default:
                break;
        }
    }
}
