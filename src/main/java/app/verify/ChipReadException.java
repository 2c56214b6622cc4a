/*
 * Checked exception whose only content is the message given to its constructor.
 */
package app.verify;

public final class ChipReadException extends Exception {
    public ChipReadException(String message) {
        super(message);
    }
}
