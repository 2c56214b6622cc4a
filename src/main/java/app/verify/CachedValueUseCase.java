package app.verify;

/**
 * The face session's cached value use case: the session's state and its value cache (part of the presenter's CallerKind).
 */
public final class CachedValueUseCase {
    public final StateMachine stateController;
    public final ValueCache valueCache;

    public CachedValueUseCase(StateMachine stateController, ValueCache valueCache) {
        this.stateController = stateController;
        this.valueCache = valueCache;
    }
}
