package app.verify;

/**
 * The cause an ErrorDetail of code 51 carries. No caller reads anything from it.
 */
public final class ErrorCause {
    /** The chip's own result code, when the card library gave one. */
    public int value;
}
