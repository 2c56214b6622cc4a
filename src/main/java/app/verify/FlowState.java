/*
 * Holds the state of the capture flow screens. This covers an outer stage, an inner step index
 * used while the stage maps to 2, gate flags, a card-capture sub-flow, errors and a payload.
 * advanceStep moves forward only when no primary error is set and the gate for the current stage
 * is open. Inside stage position 2 it moves the inner step through the layout policy; otherwise it
 * sets stage to the mapped position plus two. Callers set the gate flags (faceSeen, waiting,
 * finishing, confirmed, consumed) before calling, and with a gate closed the call changes nothing.
 */
package app.verify;

import java.io.Serializable;

public final class FlowState {
    public final DebugLogger logger = ObjectFactory.createDefaultState();
    public ScreenArguments sessionInfo;
    public boolean consumed = false;
    /**
     * Outer stage; StateMapper.map turns it into the position that advanceStep switches on.
     */
    public int stage = 1;
    public IdDocumentType documentType;
    public LayoutHelper policy = LayoutHelper.DEFAULT;
    /**
     * Inner step, meaningful only while stage maps to 2 (see resolveStep). A value of 11 lets the
     * outer stage move on.
     */
    public int nextStage = 1;
    public boolean faceSeen = false;
    public boolean ready = false;
    public boolean confirmed = false;
    public int errorCode = 1;
    public PersonInfo timer = null;
    public int attempts = 1;
    public boolean finishing = false;
    public boolean waiting = false;
    public boolean cancelled = false;
    public CardCaptureState retryCounter = new CardCaptureState();
    public boolean skipped = false;
    public boolean visible = false;
    public boolean paused = false;
    public boolean locked = false;
    public CaptureMode captureMode;
    public ApduRequest primaryError;
    public ApduRequest secondaryError;
    public String lastMessage;
    public Serializable payloadData;
    public boolean validated = false;
    // Set when the user confirmed quitting (the he screens' quit dialog) before the flow ends.
    public boolean quitRequested = false;
    // The chip capture step (DocumentCaptureFragment2): a camera permission refused for good waits
    // for the app's settings page; the review screen was answered (ChipStatusHandler closes it on
    // the next frame); the captured image's upload (ChipStatusCallback: 3 sent, 4 failed).
    public boolean permissionSettingsPending = false;
    public boolean reviewAnswered = false;
    public int sendStatus = 0;

    public final int resolveStep() {
        // Outside the inner phase there is no current step, reported as 0.
        if (StateMapper.map(this.stage) != 2) {
            return 0;
        }
        return this.nextStage;
    }

    public final void advanceStep() {
        // Any primary error freezes the flow in place.
        if (this.primaryError != null) {
            return;
        }
        int mapped = StateMapper.map(this.stage);
        // Gates: position 0 needs faceSeen, 5 needs waiting, 3 needs finishing, and 2 runs the
        // inner step logic unless nextStage is 11. Other positions advance without a condition.
        if (mapped != 0) {
            if (mapped != 5) {
                if (mapped != 2) {
                    if (mapped == 3 && !this.finishing) {
                        return;
                    }
                } else if (this.nextStage != 11) {
                    int resolveStep = resolveStep();
                    // Step 3 also waits until lastMessage has been set.
                    if (resolveStep == 0 || (resolveStep == 3 && this.lastMessage == null)) {
                        return;
                    }
                    if (ChipStepNames.isSecondExplanation(resolveStep)) {
                        // consumed acts as a one-shot token, cleared here so the next
                        // second-explanation step needs a fresh one.
                        if (!this.consumed) {
                            return;
                        }
                        this.consumed = false;
                    }
                    int mapped2 = StateMapper.map(resolveStep);
                    if (mapped2 != 5) {
                        if (mapped2 == 8) {
                            // Card-capture positions 7, 8 and 10 are not advanced here. The inner
                            // step stays put until cardCaptureFlow reaches 13.
                            int mapped3 = StateMapper.map(this.retryCounter.cardCaptureFlow);
                            if (mapped3 != 7 && mapped3 != 8 && mapped3 != 10) {
                                this.retryCounter.advanceCaptureFlow();
                            }
                            if (this.retryCounter.cardCaptureFlow != 13) {
                                return;
                            }
                        }
                    } else if (!this.confirmed) {
                        return;
                    }
                    // The inner move goes through the policy's previousIndex, and the outer stage
                    // is left unchanged.
                    this.nextStage = this.policy.previousIndex(resolveStep);
                    return;
                }
            } else if (!this.waiting) {
                return;
            }
        } else if (!this.faceSeen) {
            return;
        }
        int current = this.stage;
        // Each position k becomes stage k+2, so position 3 sets stage 5. Positions outside 0 to 6
        // throw with the step's name.
        switch (StateMapper.map(current)) {
            case 0:
                this.stage = 2;
                break;
            case 1:
                this.stage = 3;
                break;
            case 2:
                this.stage = 4;
                break;
            case 3:
                this.stage = 5;
                break;
            case 4:
                this.stage = 6;
                break;
            case 5:
                this.stage = 7;
                break;
            case 6:
                this.stage = 8;
                break;
            default:
                throw new IllegalStateException("Unexpected value: ".concat(FlowStateNames.stepName(current)));
        }
        this.logger.getClass();
    }
}
