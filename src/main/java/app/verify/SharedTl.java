/*
 * Static slot for one shared ChipRequestHolder, null until assigned.
 */
package app.verify;

public abstract class SharedTl {
    public static ChipRequestHolder instance = null;
}
