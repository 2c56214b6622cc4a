/*
 * Static slot for one process-wide ValueCache; it stays null until something assigns it.
 */
package app.verify;

public abstract class ChipSharedState {
    public static ValueCache instance;
}
