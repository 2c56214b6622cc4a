/*
 * Receives errors with a code, step changes and phase progress updates.
 */
package app.verify;

public interface ProgressCallback {
    void onError(int code, Exception e);

    void onStep(int step);

    void onProgress(int phase);
}
