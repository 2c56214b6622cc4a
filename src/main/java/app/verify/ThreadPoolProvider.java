package app.verify;

/**
 * Gives the SDK's API clients the RequestBuilder they build their requests with.
 */
public abstract class ThreadPoolProvider {
    public static RequestBuilder get() {
        return new RequestBuilder();
    }
}
