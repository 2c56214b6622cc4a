package app.verify;

/** The state the auto capture screen moves on once a frame has been handled. */
public final class ResultValidator {
    public final VerificationStateHandler2 tracker;

    public ResultValidator(VerificationStateHandler2 tracker) {
        this.tracker = tracker;
    }
}
