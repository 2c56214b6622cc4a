/*
 * On each global layout pass, copies the anchor view's current height into the presenter's frame
 * analyzer. Passes are skipped while the fragment has no context.
 */
package app.verify;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment fragment;
    public final View anchorView;

    public ViewHeightListener(final DocumentCaptureFragment fragment, final View captureFrame) {
        this.fragment = fragment;
        this.anchorView = captureFrame;
    }

    @Override
    public final void onGlobalLayout() {
        // Does nothing while fragment.getContext() returns null.
        if (this.fragment.getContext() == null) {
            return;
        }

        CaptureResultHandler presenter = this.fragment.presenter;
        anchorView.getWidth();
        int height = anchorView.getHeight();

        // The value is overwritten on every pass, so it follows the latest layout.
        presenter.frameAnalyzer.height = height;
    }
}
