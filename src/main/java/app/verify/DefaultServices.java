/*
 * Lazily creates one shared StoreHolder, built on a new ServiceFactory, and returns it on every
 * call.
 */
package app.verify;

public abstract class DefaultServices {

    public static StoreHolder instance;

    public static StoreHolder getInstance() {
        if (instance == null) {
            ServiceFactory factory = new ServiceFactory();
            instance = new StoreHolder(factory);
        }
        return instance;
    }
}
