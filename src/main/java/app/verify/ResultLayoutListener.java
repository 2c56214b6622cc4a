/*
 * After a global layout, reads the frame view's height and posts a SessionTaskAction with it to
 * the presenter's scheduler.
 */
package app.verify;

import android.view.ViewTreeObserver;

public final class ResultLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CaptureFragment fragment;

    public ResultLayoutListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // A fragment with no context is detached, so the callback is ignored.
        if (this.fragment.getContext() == null) return;
        CaptureFragment fragment = this.fragment;
        CaptureController presenter = fragment.presenter;
        int height = fragment.frameView.getHeight();
        SchedulerProvider scheduler = presenter.lock;
        SessionTaskAction event = new SessionTaskAction(presenter, height);
        ((WorkerThread) scheduler).post(event);
    }
}
