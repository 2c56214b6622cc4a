/*
 * Callbacks that report progress, completion or an error, each with a message.
 */
package app.verify;

public interface ProgressListener {
    void onProgress(String message);
    void onComplete(String message);
    void onError(String message);
}
