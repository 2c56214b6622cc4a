/*
 * Pairs a text label with a boolean flag in two final fields.
 */
package app.verify;

public final class LabelFlag {
    public final String label;
    public final boolean enabled;

    public LabelFlag(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
