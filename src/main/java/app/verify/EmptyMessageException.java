/*
 * Checked exception always built with an empty message and no cause.
 */
package app.verify;

public final class EmptyMessageException extends Exception {
    public EmptyMessageException() {
        super("");
    }
}
