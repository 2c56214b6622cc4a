/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package app.verify;

public final class ProcessException extends Exception {
    public ProcessException(String message) {
        super(message);
    }

    public ProcessException(Exception cause) {
        super(cause);
    }
}
