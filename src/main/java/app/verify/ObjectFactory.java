package app.verify;

public abstract class ObjectFactory {
    /**
     * Returns a new RequestQueue on each call, with no shared instance.
     */
    public static RequestQueue createDefaultState() {
        return new RequestQueue();
    }

}
