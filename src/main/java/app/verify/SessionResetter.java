/*
 * Puts the presenter's FlowState back to its starting values in place. Messages, errors, the timer
 * and the payload are cleared, the flags are reset, and stage, nextStage, errorCode and attempts
 * are set to 1. faceSeen is the one flag set to true.
 */
package app.verify;

public final class SessionResetter {
    public final StepPresenter holder;

    public SessionResetter(StepPresenter holderArg) {
        holder = holderArg;
    }

    public final void reset() {
        FlowState fs = holder.state;
        fs.lastMessage = null;
        fs.consumed = false;
        fs.stage = 1;
        fs.primaryError = null;
        fs.secondaryError = null;
        fs.faceSeen = true;
        fs.ready = false;
        fs.confirmed = false;
        fs.errorCode = 1;
        fs.timer = null;
        fs.attempts = 1;
        fs.cancelled = false;
        fs.finishing = false;
        fs.waiting = false;
        fs.nextStage = 1;
        // A fresh CardCaptureState replaces the old retry counter, so anything still holding the
        // old object no longer affects this flow.
        fs.retryCounter = new CardCaptureState();
        fs.skipped = false;
        fs.payloadData = null;
        fs.visible = false;
        fs.paused = false;
        fs.locked = false;
    }
}
