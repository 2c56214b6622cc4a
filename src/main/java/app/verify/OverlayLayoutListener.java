/*
 * On every global layout pass, adds the overlay's left and top to those of host.manualFrameView.
 * It then posts a BoundsUpdater with that position and the overlay's size onto the presenter's
 * scheduler.
 */
package app.verify;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public final class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DocumentCaptureFragment host;

    public final RelativeLayout overlay;

    public OverlayLayoutListener(DocumentCaptureFragment host, RelativeLayout overlay) {
        this.host = host;
        this.overlay = overlay;
    }

    @Override
    public void onGlobalLayout() {
        // Nothing is posted while host.getContext() returns null.
        if (host.getContext() == null) {
            return;
        }
        CaptureResultHandler o_presenter = host.presenter;
        int currentBottom = host.manualFrameView.getLeft();
        // For example, overlay left 30 and frame left 20 give 50; the top below is summed the same
        // way.
        int targetTop = overlay.getLeft() + currentBottom;
        int currentLeft = host.manualFrameView.getTop();
        int originY = overlay.getTop() + currentLeft;
        // The size comes from the overlay alone, not from the frame view.
        int desiredWidth = overlay.getWidth();
        int desiredHeight = overlay.getHeight();
        SchedulerProvider uiExecutor = o_presenter.scheduler;
        BoundsUpdater updater =
                new BoundsUpdater(
                        o_presenter,
                        targetTop,
                        originY,
                        desiredWidth,
                        desiredHeight);
        uiExecutor.post(updater);
    }
}
