package app.verify;

/**
 * Tracks the capture step and how many updates in a row detection has stayed at status 1.
 */
public final class CardCaptureState {
    public int cardDetectionStatus;
    public int cardCaptureFlow;
    public int stableCounter;
    public boolean enabled;

    /**
     * Starts at flow 1, with the counter at zero and capture enabled.
     */
    public CardCaptureState() {
        this.cardCaptureFlow = 1;
        this.stableCounter = 0;
        this.enabled = true;
    }

    // Moves the capture flow one step on; steps at index 2 and 5 stay where they are.
    public final void advanceCaptureFlow() {
        final int currentFlowState = StateMapper.toIndex(this.cardCaptureFlow);

        if (currentFlowState == 2 || currentFlowState == 5) return;

        final int currentState = this.cardCaptureFlow;
        final int nextState;

        // Turns the mapped index into the next raw flow value: index 0 gives 2, and indices 11 and
        // 12 both give 13, so the flow stops climbing at 13. Indices outside 0 to 12 throw.
        switch (StateMapper.toIndex(currentState)) {
            case 0: nextState = 2; break;
            case 1: nextState = 3; break;
            case 2: nextState = 4; break;
            case 3: nextState = 5; break;
            case 4: nextState = 6; break;
            case 5: nextState = 7; break;
            case 6: nextState = 8; break;
            case 7: nextState = 9; break;
            case 8: nextState = 10; break;
            case 9: nextState = 11; break;
            case 10: nextState = 12; break;
            case 11: nextState = 13; break;
            case 12: nextState = 13; break;
            default: throw new IllegalStateException("Unexpected value: " + StateNames.stateName(currentState));
        }

        this.cardCaptureFlow = nextState;
    }

    // Counts consecutive updates that report status 1.
    public final void updateDetectionStatus(final int newDetectionStatus) {
        final int previousDetectionStatus = this.cardDetectionStatus;
        this.cardDetectionStatus = newDetectionStatus;

        // Only a second status 1 in a row counts up: previous 1, new 1, counter 3 gives 4.
        int incrementedStableCounter = newDetectionStatus == 1 ? this.stableCounter + 1 : 0;

        // A first status 1 after any other status leaves the counter at 0, not 1; any status other
        // than 1 also resets it.
        if (previousDetectionStatus != 1 || newDetectionStatus != 1) incrementedStableCounter = 0;

        this.stableCounter = incrementedStableCounter;
    }

    public final boolean isCardDetected() {
        return this.cardDetectionStatus == 1;
    }

    /**
     * Compares the raw flow value, whereas advanceCaptureFlow and isCaptureFinished use the mapped
     * index.
     */
    public final boolean isWaitingForCapture() {
        return this.cardCaptureFlow == 3;
    }

    /**
     * Finished means mapped index 7 or 8.
     */
    /**
     * The manual capture screen's shutter shows while the page waits for the user (status 6).
     */
    public final boolean isTapEnabled() {
        return this.cardCaptureFlow == 6;
    }

    public final boolean isCaptureFinished() {
        final int currentFlowState = StateMapper.toIndex(this.cardCaptureFlow);

        return currentFlowState == 7 || currentFlowState == 8;
    }

    @Override
    public final String toString() {
        return super.toString() + "\n cardCaptureFlow: " + StateNames.stateName(cardCaptureFlow) + "\n cardDetectionStatus: " + ResultCodes.describe(cardDetectionStatus) + "\n stableCounter: " + stableCounter;
    }

    /** The last frame's detection result: 1 taken; 5 too dark, 6 glare, 7 blurred (the hint shown). */
    public int issue;

    /** A side's frames are checked while it looks for the card (8) and while it holds it (9). */
    public final boolean isDetecting() {
        return this.cardCaptureFlow == 8 || this.cardCaptureFlow == 9;
    }

    /** Records a frame's detection result: the issue, and the run of frames holding the card. */
    public final void applyResult(final int result) {
        this.issue = result;
        updateDetectionStatus(result);
    }
}
