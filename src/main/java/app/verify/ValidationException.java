/*
 * Checked exception whose message is exactly the reason passed in.
 */
package app.verify;

public final class ValidationException extends Exception {
    public ValidationException(String reason) {
        super(reason);
    }
}
