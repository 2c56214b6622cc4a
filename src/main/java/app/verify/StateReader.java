package app.verify;

/** The state the auto capture screen reads a frame with. */
public final class StateReader {
    public final VerificationStateHandler2 holder;

    public StateReader(VerificationStateHandler2 holder) {
        this.holder = holder;
    }
}
