/*
 * Tracks the card capture screen's step as an int, together with per-page capture progress and
 * readiness flags. tryAdvance moves the step through indexMapper once the gate for the current
 * step is met. updateProgress resets the current page's capture flow before rechecking. Further
 * flags record dialog, window and review conditions for the capture screens.
 */
package app.verify;

public final class VerificationState {

    /**
     * Starts at 1; tryAdvance replaces it with indexMapper's mapping.
     */
    public int state = 1;
    /**
     * Must be set before tryAdvance reaches its last line, since it starts null.
     */
    public IntMapper indexMapper;
    public boolean viewReady = false;
    public boolean cameraReady = false;
    public final CardCaptureState frontProgress = new CardCaptureState();
    public final CardCaptureState backProgress = new CardCaptureState();
    public final CardCaptureState diagonalProgress = new CardCaptureState();
    public boolean resultReady = false;
    public Hint hint;
    public final DebugLogger logger = ObjectFactory.createDefaultState();
    public LivenessStepRecord verificationStep;
    public boolean waitingForUser = false;
    public boolean closing = false;
    public boolean restarting = false;

    public IdDocumentType documentType;
    public CaptureMode captureMode;


    @Override
    public final String toString() {
        return "\n verificationFlow: " + CaptureStateUtil.getStateName(this.state) + "\n isViewReady: " + this.viewReady + "\n frontProgress: " + this.frontProgress + "\n diagonalProgress: " + this.diagonalProgress + "\n backProgress: " + this.backProgress;
    }

    public final boolean isComplete() {
        // Complete means the raw state 7, compared without StateMapper.
        return this.state == 7;
    }

    /**
     * Moves the state
     * forward
     * when
     * it's possible.
     */
    public final void tryAdvance() {
        // A pending verificationStep blocks every advance.
        if (this.verificationStep != null) {
            return;
        }

        // Mapped step 0 needs view and camera ready. Steps 2, 6 and 10 need the front, diagonal or
        // back flow at 13, and 15 needs resultReady. Steps listed below pass at once, and any
        // other step stays. For example, a step mapping to 2 with frontProgress at 13 advances.
        switch (StateMapper.map(this.state)) {
            case 0:
                if (!this.viewReady || !this.cameraReady) {
                    return;
                } else {
                    break;
                }

            case 2:
                if (this.frontProgress.cardCaptureFlow == 13) {
                    break;
                } else {
                    return;
                }

            case 6:
                if (this.diagonalProgress.cardCaptureFlow == 13) {
                    break;
                } else {
                    return;
                }

            case 10:
                if (this.backProgress.cardCaptureFlow == 13) {
                    break;
                } else {
                    return;
                }
            case 15:
                if (this.resultReady) {
                    break;
                } else {
                    return;
                }
            case 1:
            case 4:
            case 5:
            case 8:
            case 9:
            case 12:
            case 13:
            case 14:
            case 16:
                break;


            default:
                return;
        }

        this.state = this.indexMapper.mapIndex(this.state);
    }


    /**
     * Resets the capture flow
     * of
     * the current
     * progress
     * and tries to advance.
     */
    public final void updateProgress() {

        CardCaptureState progressModel;

        // Only steps mapped to 2, 6 and 10 own a page. Each resets that page's flow to 1; other
        // steps return without calling tryAdvance.
        switch (StateMapper.map(this.state)) {
            case 2:
                progressModel = this.frontProgress;
                progressModel.cardCaptureFlow = 1;
                break;
            case 6:
                progressModel = this.diagonalProgress;
                progressModel.cardCaptureFlow = 1;
                break;
            case 10:
                progressModel = this.backProgress;
                progressModel.cardCaptureFlow = 1;
                break;
            default:
                return;
        }

        this.tryAdvance();
    }

    // the capture screens' flags and step check
    public boolean permissionDialogPending = false;
    public boolean multiWindowDetected = false;
    public boolean reviewShown = false;
    public boolean initialized = false;

    public final boolean isDiagonalStep() {
        // Checks the mapped step, so it agrees with the diagonal case in tryAdvance.
        return StateMapper.map(this.state) == 6;
    }

    // the manual capture screen: it sizes the guide of each page (UPDATE_CARD_FRAME_HEIGHT)
    public boolean zoomGuideEnabled = true;
    /** Set at CHECK_SEND_IMAGE once no page's upload is pending or failed. */
    public boolean segmentsDone = false;

    /** The back page (CARD_CAPTURE_THIRD) is cropped until its picture stands (status 10). */
    public final boolean hasPendingCrop() {
        // True only for raw state 11 while the back page's flow does not map to 9.
        return this.state == 11 && StateMapper.map(this.backProgress.cardCaptureFlow) != 9;
    }
}
