package app.verify;

import android.graphics.RectF;

/**
 * Dims the auto capture preview around the document guide: a plain rounded hole for the front and
 * back, the tilted card's outline for the diagonal.
 */
public final class CropUpdateRunnable implements Runnable {
    public final CaptureFragment fragment;
    public final boolean diagonal;
    public final RectF rect;

    public CropUpdateRunnable(CaptureFragment fragment, boolean diagonal, RectF rect) {
        this.fragment = fragment;
        this.diagonal = diagonal;
        this.rect = rect;
    }

    @Override
    public final void run() {
        fragment.overlayView.setVisibility(0);
        fragment.overlayView.applyCropState(diagonal ? new RectOverlay(rect) : new FullOverlay(rect));
    }
}
