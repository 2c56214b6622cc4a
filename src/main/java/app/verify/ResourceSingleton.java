package app.verify;

/**
 * The chip flows' one ChipStateHolder, created on first use (ComponentFactory) and dropped when a flow ends.
 */
public abstract class ResourceSingleton {
    public static ChipStateHolder instance;
}
