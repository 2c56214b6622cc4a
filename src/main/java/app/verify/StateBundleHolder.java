package app.verify;

/**
 * The chip flows' one DefaultRegistry, created on first use (ComponentFactory) and dropped when a flow ends.
 */
public abstract class StateBundleHolder {
    public static DefaultRegistry instance;
}
