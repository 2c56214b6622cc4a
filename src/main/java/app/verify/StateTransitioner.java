/*
 * Advances the verification state by one of two transitions chosen by the mode ordinal. The
 * current state must pass isCardCaptureState and is then moved to a later state. Transition 1 also
 * sets the matching side's cardCaptureFlow to 1. tryAdvance runs after either transition.
 */
package app.verify;

/**
 * Updates the {@link VerificationState} to a transition state depending on the input enum value.
 */
public final class StateTransitioner {

    public final VerificationStateHandler2 state;

    public StateTransitioner(VerificationStateHandler2 state) {
        this.state = state;
    }

    public void transition(int mode) {
        VerificationState verificationState;
        // Mode ordinals other than 0 and 1 return early and never reach tryAdvance.
        switch (StateMapper.ordinal(mode)) {
            case 0:
                verificationState = this.state.state;
                if (!CaptureStateUtil.isCardCaptureState(verificationState.state)) {
                    return;
                }
                // Mode 0 maps ordinal 3 to 5, 7 to 9 and 11 to 13. Other capture-state ordinals
                // stay unchanged but still reach tryAdvance.
                switch (StateMapper.ordinal(verificationState.state)) {
                    case 3:
                        verificationState.state = 5;
                        break;
                    case 7:
                        verificationState.state = 9;
                        break;
                    case 11:
                        verificationState.state = 13;
                        break;
                }
                break;
            case 1:
                verificationState = this.state.state;
                if (!CaptureStateUtil.isCardCaptureState(verificationState.state)) {
                    return;
                }
                // Mode 1 maps 3 to 6, 7 to 10 and 11 to 14, and marks the front, diagonal or back
                // progress respectively.
                switch (StateMapper.ordinal(verificationState.state)) {
                    case 3:
                        verificationState.state = 6;
                        CardCaptureState frontProgress = verificationState.frontProgress;
                        frontProgress.cardCaptureFlow = 1;
                        break;
                    case 7:
                        verificationState.state = 10;
                        CardCaptureState diagonalProgress = verificationState.diagonalProgress;
                        diagonalProgress.cardCaptureFlow = 1;
                        break;
                    case 11:
                        verificationState.state = 14;
                        CardCaptureState backProgress = verificationState.backProgress;
                        backProgress.cardCaptureFlow = 1;
                        break;
                }
                break;
            default:
                return;
        }
        // This runs only after a capture state has passed the check, whether or not the state
        // changed.
        verificationState.tryAdvance();
    }
}
