package app.verify;

/**
 * The chip flows' one ModelHolder, created on first use (ComponentFactory) and dropped when a flow ends.
 */
public abstract class ModelHolderSingleton {
    public static ModelHolder instance;
}
