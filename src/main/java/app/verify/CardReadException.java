/*
 * Checked exception that carries only a message string.
 */
package app.verify;

public final class CardReadException extends Exception {
    public CardReadException(String str) {
        super(str);
    }
}
