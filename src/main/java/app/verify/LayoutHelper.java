/*
 * Declares two int-to-int mappings and an enabled check, with a shared FixedValueProvider as
 * DEFAULT.
 */
package app.verify;

public interface LayoutHelper {
    FixedValueProvider DEFAULT = new FixedValueProvider();

    int nextIndex(int value);

    int previousIndex(int value);

    boolean isEnabled();
}
