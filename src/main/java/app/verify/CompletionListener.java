/*
 * Callback with a single onDone notification for finished work.
 */
package app.verify;

public interface CompletionListener {
    void onDone();
}
