package app.result;

/**
 * A yes/no check of the verification.
 */
public final class FlagResult {
    public final boolean value;

    public FlagResult(boolean value) {
        this.value = value;
    }
}
