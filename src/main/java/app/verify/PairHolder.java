/*
 * An immutable pair of a StateMachine and a ValueCache, stored as given.
 */
package app.verify;

public final class PairHolder {
    public final StateMachine first;
    public final ValueCache second;

    public PairHolder(StateMachine stateController, ValueCache valueCache) {
        this.first = stateController;
        this.second = valueCache;
    }
}
