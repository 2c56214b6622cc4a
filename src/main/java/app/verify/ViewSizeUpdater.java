/*
 * Copies the view's current height into the presenter's timeSource on each global layout pass, so
 * the stored value follows the latest layout.
 */
package app.verify;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewSizeUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CaptureFragment fragment;
    public final View view;

    public ViewSizeUpdater(CaptureFragment documentCaptureFragment3, View view) {
        fragment = documentCaptureFragment3;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        // Skips the update while getContext() returns null.
        if (fragment.getContext() == null) {
        } else {
            CaptureController presenter = fragment.presenter;
            // The width is read and discarded; only the height is stored.
            view.getWidth();
            int height = view.getHeight();
            presenter.timeSource.viewHeight = height;
        }
    }
}
