/*
 * Process-wide static slot for a ReaderHolder, null until some code assigns it.
 */
package app.verify;

public abstract class ChipHolder {
    public static ReaderHolder instance = null;
}
