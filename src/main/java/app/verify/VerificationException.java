/*
 * Checked exception that only carries another exception as its cause.
 */
package app.verify;

public final class VerificationException extends Exception {
    public VerificationException(final Exception cause) {
        super(cause);
    }
}
