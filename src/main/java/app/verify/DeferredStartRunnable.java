package app.verify;

/**
 * Runnable that starts the fragment's flash view when it runs.
 */
public final class DeferredStartRunnable implements Runnable {
    public final FlashScreen fragment;

    public DeferredStartRunnable(FlashScreen f) {
        this.fragment = f;
    }

    @Override
    public final void run() {
        this.fragment.flashView.startFlash();
    }
}
