package app.verify;

import androidx.lifecycle.Lifecycle;

// Maps lifecycle events to the case labels used by switch statements.
public abstract class LifecycleSwitchMap {
    /**
     * Indexed by Lifecycle.Event ordinal. Events that are not listed stay 0, which no switch case
     * matches.
     */
    public static final int[] _values = new int[Lifecycle.Event.values().length];

    static {
        // Each mapping sits in its own try, so a constant missing at runtime leaves only that
        // entry at 0.
        try {
            _values[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            _values[Lifecycle.Event.ON_DESTROY.ordinal()] = 2;
        } catch (NoSuchFieldError unused3) {
        }
    }
}
