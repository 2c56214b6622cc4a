/*
 * Checked exception that carries only a message string.
 */
package app.verify;

public final class InputException extends Exception {
    public InputException(String str) {
        super(str);
    }
}
