/*
 * Checked exception with a fixed message for a negative size.
 */
package app.verify;

public final class ChipSizeException extends Exception {
    public ChipSizeException() {
        super("Size cannot be negative.");
    }
}
