/*
 * Checked exception carrying only a message, with no cause attached.
 */
package app.verify;

public final class ProcessingException extends Exception {
    public ProcessingException(String message) {
        super(message);
    }
}
