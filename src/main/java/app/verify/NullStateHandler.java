/*
 * A StateProvider with no flow. Both lookups return null for any input, and getCurrent throws
 * IllegalStateException, so it must never be asked for a starting step.
 */
package app.verify;

public final class NullStateHandler implements StateProvider {
    @Override
    public final SubFlow setCurrent(SubFlow subFlow) {
        return null;
    }

    @Override
    public final SubFlow getCurrent() {
        throw new IllegalStateException();
    }

    @Override
    public final SubFlow merge(SubFlow subFlow) {
        return null;
    }
}
