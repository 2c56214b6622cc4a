/*
 * Creates a shared ServiceClient on the first getInstance call, then returns that same instance on
 * later calls.
 */
package app.verify;

public abstract class ServiceHolder6 {

    public static ServiceClient instance;

    public static ServiceClient getInstance() {
        if (instance == null) {
            instance = new ServiceClient(new ServiceFactory(),new DocumentSource());
        }
        return instance;
    }

}
