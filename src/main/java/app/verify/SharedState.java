/*
 * Static, process-wide slot for the current ItemList, null until something assigns it.
 */
package app.verify;

public abstract class SharedState {
    public static ItemList current;
}
