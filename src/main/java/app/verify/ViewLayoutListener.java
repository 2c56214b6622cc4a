/*
 * Global layout listener that measures the bottom edge of the fragment's header (top plus height)
 * and posts it to the capture presenter's worker thread.
 */
package app.verify;

import android.view.ViewTreeObserver;

public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CaptureFragment fragment;

    public ViewLayoutListener(CaptureFragment documentCaptureFragment) {
        this.fragment = documentCaptureFragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Layout callbacks can come after the fragment's view is gone; in that case nothing is
        // measured.
        if (this.fragment.getView() == null) {
            return;
        }
        final CaptureFragment docFragment = this.fragment;
        final CaptureController presenter = docFragment.presenter;
        int top = docFragment.headerView.getTop();
        // For example, top 24 and height 120 give 144, the y of the header's bottom edge.
        int height = docFragment.headerView.getHeight() + top;
        SchedulerProvider dispatcher = presenter.lock;
        ((WorkerThread) dispatcher).post(new IntFieldSetAction(presenter, height));
    }
}
