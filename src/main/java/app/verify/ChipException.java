/*
 * Checked exception whose only content is the supplied message text.
 */
package app.verify;

public final class ChipException extends Exception {
    public ChipException(String errorText) {
        super(errorText);
    }
}
