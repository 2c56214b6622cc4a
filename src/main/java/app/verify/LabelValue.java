/*
 * Immutable pair of a label string and its value string; neither is checked for null.
 */
package app.verify;

public final class LabelValue {
    public final String label;

    public final String value;

    public LabelValue(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
