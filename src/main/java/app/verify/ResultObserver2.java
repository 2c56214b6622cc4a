package app.verify;

/**
 * Receives the one result, or the error, of an asynchronous request (RequestFactoryBase).
 */
public interface ResultObserver2 {
    void onSuccess(Object result);

    void onError(Throwable error);
}
