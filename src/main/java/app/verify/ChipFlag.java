/*
 * Mutable on/off flag tied to a fixed integer index; it starts disabled.
 */
package app.verify;

public final class ChipFlag {
    public final int index;
    public boolean enabled = false;

    public ChipFlag(int i) {
        this.index = i;
    }
}
