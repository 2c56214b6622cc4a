package app.verify;

/**
 * Carries a message only; no cause is kept.
 */
public final class FlowException extends Exception {
    public FlowException(String message) {
        super(message);
    }
}
