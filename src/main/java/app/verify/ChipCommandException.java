/*
 * Checked exception that carries only a message, with no cause.
 */
package app.verify;

public final class ChipCommandException extends Exception {
    public ChipCommandException(String message) {
        super(message);
    }
}
