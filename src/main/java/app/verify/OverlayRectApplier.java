/*
 * Runnable that makes the crop overlay visible (0 is View.VISIBLE), copies the stored rectangle's
 * coordinates into the overlay's cropRect and invalidates the overlay so it redraws with the new
 * rectangle.
 */
package app.verify;

import android.graphics.RectF;

import asia.liquidinc.ekyc.applicant.common.ui.widget.LiquidRoundRectCroppedOverlayView;

public final class OverlayRectApplier implements Runnable {
    public final DocumentCaptureFragment2 host;
    public final RectF rect;

    public OverlayRectApplier(DocumentCaptureFragment2 host, RectF rect) {
        this.host = host;
        this.rect = rect;
    }

    @Override
    public final void run() {
        host.eventLog.getClass();
        host.cropOverlay.setVisibility(0);
        LiquidRoundRectCroppedOverlayView overlay = host.cropOverlay;
        RectF rect = this.rect;
        overlay.cropRect.set(rect);
        overlay.invalidate();
    }
}
