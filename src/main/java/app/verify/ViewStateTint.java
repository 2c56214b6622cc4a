/*
 * Enabled, disabled (the negated attribute) and default (0) entries, each wrapping its value as a
 * one-element state set.
 */
package app.verify;

public enum ViewStateTint {
    ENABLE(android.R.attr.state_enabled),
    DISABLE(-android.R.attr.state_enabled),
    DEFAULT(0);
    public final int[] stateSet;

    ViewStateTint(int i) {
        this.stateSet = new int[]{i};
    }
}
