/*
 * Runnable that calls startFlash on a FaceVerificationFragment's flashView when it runs.
 */
package app.verify;

public final class DeferredStartRunnable implements Runnable {
    public final FaceVerificationFragment fragment;

    public DeferredStartRunnable(FaceVerificationFragment f) {
        this.fragment = f;
    }

    @Override
    public final void run() {
        this.fragment.flashView.startFlash();
    }
}
