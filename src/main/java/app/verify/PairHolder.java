package app.verify;

public final class PairHolder {
    /**
     * Immutable pair of controller and cache.
     */
    public final StateController first;
    public final ValueCache second;

    public PairHolder(StateController stateController, ValueCache valueCache) {
        this.first = stateController;
        this.second = valueCache;
    }
}
