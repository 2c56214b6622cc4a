/*
 * Callback with separate hooks for a successful result and for an error.
 */
package app.verify;

/**
 * Result listener.
 */
public interface ResultListener3 {
    void onResult();

    void onError();
}
