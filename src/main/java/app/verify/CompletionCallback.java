/*
 * Callback interface with one no-argument method that signals completion.
 */
package app.verify;

public interface CompletionCallback {
    void onComplete();
}
