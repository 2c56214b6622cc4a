/*
 * On each global layout pass, reads the frame view's position and size. It posts them to the
 * presenter's scheduler as a viewport update and sets the oval overlay's crop rectangle to the
 * same area.
 */
package app.verify;

import android.view.ViewTreeObserver;

public final class FaceFrameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FaceVerificationFragment owner;

    public FaceFrameLayoutListener(FaceVerificationFragment f) {
        this.owner = f;
    }

    @Override
    public final void onGlobalLayout() {
        // Does nothing once the fragment has no context, for example after it is detached, so no
        // view is read.
        if (this.owner.getContext() == null) return;

        final FaceVerificationPresenter presenter = this.owner.presenter;

        final int startX = this.owner.frameView.getLeft();
        final int startY = this.owner.frameView.getTop();
        // endX and endY hold the width and height, not end coordinates. Right and bottom are
        // worked out below as left plus width and top plus height.
        final int endX = this.owner.frameView.getWidth();
        final int endY = this.owner.frameView.getHeight();

        presenter.scheduler.post(new ViewportUpdateTask(presenter, startX, startY, endX, endY));

        final ResultMarker view = presenter.host;
        final int right = startX + endX;
        final int bottom = startY + endY;

        // Assumes the presenter's host is a FaceVerificationFragment. The oval is set on that
        // host, which is read from the presenter rather than from owner.
        final FaceVerificationFragment f = (FaceVerificationFragment) view;

        // Collapse the oval while the frame view is animating
        if (f.frameView.animationRunning) {
            f.ovalOverlay.setCropRect(0.0f, 0.0f, 0.0f, 0.0f);
        } else {
            f.ovalOverlay.setCropRect(startX, startY, right, bottom);
        }
    }
}
