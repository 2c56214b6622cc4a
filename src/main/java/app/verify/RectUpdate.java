/*
 * Runnable that shows the capture fragment's cropped overlay and hands it new bounds.
 */
package app.verify;

import android.graphics.RectF;

public final class RectUpdate implements Runnable {
    public final RectF bounds;
    public final boolean animate;
    public final DocumentCaptureFragment view;

    public RectUpdate(DocumentCaptureFragment captureVerificationFragment, boolean z, RectF rectF) {
        this.view = captureVerificationFragment;
        this.animate = z;
        this.bounds = rectF;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE.
        this.view.croppedOverlayView.setVisibility(0);
        // animate picks RectOverlay and otherwise FullOverlay, with the same bounds either way.
        OverlayBase croppedOverlayListener = this.animate ? new RectOverlay(this.bounds) : new FullOverlay(this.bounds);
        this.view.croppedOverlayView.applyCropState(croppedOverlayListener);
    }
}
