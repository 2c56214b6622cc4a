package app.verify;

/**
 * Hides the frame view and removes the overlay view from the layout.
 */
public final class HideViewsTask implements Runnable {
    public final CaptureFragment fragment;

    public HideViewsTask(final CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // INVISIBLE keeps the frame's space in the layout.
        this.fragment.frameView.setVisibility(4);//View.INVISIBLE
        // GONE removes the overlay from the layout pass.
        this.fragment.overlayView.setVisibility(8);//View.GONE
    }
}
