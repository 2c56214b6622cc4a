package app.verify;

public final class SessionResetter {
    public final StepPresenter holder;

    public SessionResetter(StepPresenter holderArg) {
        holder = holderArg;
    }

    /**
     * Puts the shared FlowState back to its starting values. Stages and counters restart at 1, not
     * 0, and retryCounter gets a fresh CardCaptureState.
     */
    public final void reset() {
        FlowState fs = holder.state;
        fs.lastMessage = null;
        fs.messageDisplayed = false;
        fs.stage = 1;
        fs.primaryError = null;
        fs.secondaryError = null;
        fs.faceDetected = true;
        fs.facePresent = false;
        fs.sessionFailed = false;
        fs.failureCount = 1;
        fs.scanTimer = null;
        fs.retryAttempt = 1;
        fs.flowClosed = false;
        fs.finishing = false;
        fs.startPrepared = false;
        fs.nextStage = 1;
        fs.retryCounter = new CardCaptureState();
        fs.successReached = false;
        fs.payloadData = null;
        fs.detailsVisible = false;
        fs.previewLocked = false;
        fs.autoCapture = false;
    }
}
