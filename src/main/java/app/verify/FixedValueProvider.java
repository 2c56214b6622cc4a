/*
 * A LayoutHelper with fixed answers: nextIndex always returns 0, previousIndex always returns 11
 * and isEnabled always returns false, whatever the arguments.
 */
package app.verify;

public final class FixedValueProvider implements LayoutHelper {

    @Override
    public int nextIndex(int i) {
        return 0;
    }

    @Override
    public int previousIndex(int i) {
        return 11;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

}
