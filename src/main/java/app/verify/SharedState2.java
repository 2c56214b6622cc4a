package app.verify;

/**
 * Holds a shared {@link Settings2} instance.
 */
public abstract class SharedState2 {
    /**
     * Static and mutable. It stays null until a caller assigns it.
     */
    public static Settings2 instance;
}
