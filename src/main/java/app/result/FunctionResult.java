package app.result;

/**
 * Whether the optional function of a chip reading is on (ConfigMapper: only for config type 11).
 */
public final class FunctionResult {
    public final boolean enabled;

    public FunctionResult(boolean enabled) {
        this.enabled = enabled;
    }
}
