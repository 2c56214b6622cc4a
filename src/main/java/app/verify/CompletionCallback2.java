/*
 * Callback with two outcomes: success with no value, or failure carrying a Throwable.
 */
package app.verify;

public interface CompletionCallback2 {
    void onSuccess();

    void onError(Throwable throwable);
}
