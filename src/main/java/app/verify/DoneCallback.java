/*
 * Callback with one no-argument completion method.
 */
package app.verify;

public interface DoneCallback {
    void onDone();
}
