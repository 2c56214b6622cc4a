package app.verify;

public abstract class ObjectFactory {
    /**
     * Returns a new DebugLogger on each call, with no shared instance.
     */
    public static DebugLogger createDefaultState() {
        return new DebugLogger();
    }

}
