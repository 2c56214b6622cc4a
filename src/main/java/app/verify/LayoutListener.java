/*
 * Global layout listener. Once the capture fragment has a view, it reads the texture view's
 * current width and height and posts a LayoutUpdateTask with them to the presenter's worker
 * thread.
 */
package app.verify;

import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment fragment;

    public LayoutListener(DocumentCaptureFragment documentCaptureFragment) {
        this.fragment = documentCaptureFragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Layout callbacks can arrive after the fragment's view is gone; returning here avoids
        // reading a detached textureView.
        if (this.fragment.getView() == null) {
            return;
        }
        DocumentCaptureFragment documentCaptureFragment = this.fragment;
        CaptureResultHandler captureResultHandler = documentCaptureFragment.presenter;
        int width = documentCaptureFragment.textureView.getWidth();
        int height = this.fragment.textureView.getHeight();
        SchedulerProvider schedulerProvider = captureResultHandler.scheduler;
        LayoutUpdateTask layoutUpdateTask = new LayoutUpdateTask(captureResultHandler, width, height);
        ((WorkerThread) schedulerProvider).post(layoutUpdateTask);
    }
}
