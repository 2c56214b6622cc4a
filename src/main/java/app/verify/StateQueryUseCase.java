package app.verify;

/**
 * A use case of the manual capture screen that only reads and advances the session
 * (CaptureResultHandler's flow and stepProgress).
 */
public final class StateQueryUseCase {
    public final VerificationStateHandler2 state;

    public StateQueryUseCase(VerificationStateHandler2 state) {
        this.state = state;
    }
}
