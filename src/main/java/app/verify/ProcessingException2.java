/*
 * Checked exception built from either a message or a wrapped cause.
 */
package app.verify;

public final class ProcessingException2 extends Exception {

    public ProcessingException2(final String message) {
        super(message);
    }

    public ProcessingException2(final Exception e) {
        super(e);
    }
}
