/*
 * Callback through which a FrameQueue is delivered via onResult.
 */
package app.verify;

public interface ResultListener2 {
    void onResult(FrameQueue queue);
}
