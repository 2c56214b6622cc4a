/*
 * Wraps one ChipLayoutState reference in a final field.
 */
package app.verify;

public final class DataHolder3 {
    public final ChipLayoutState value;

    public DataHolder3(ChipLayoutState preference) {
        this.value = preference;
    }
}
