package app.verify;

/**
 * Receives an error together with the type of the observer that saw it.
 */
public interface Observer2 {
    void onError(Throwable th, int type);
}
