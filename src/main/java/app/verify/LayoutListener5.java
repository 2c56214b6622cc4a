/*
 * On each global layout, passes the manual frame view's current height to the presenter's
 * scheduler as a StateUpdateTask.
 */
package app.verify;

import android.view.ViewTreeObserver;

public final class LayoutListener5 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment fragment;

    public LayoutListener5(DocumentCaptureFragment cardCtl) {
        fragment = cardCtl;
    }

    @Override
    public final void onGlobalLayout() {
        // Nothing is posted while getContext() returns null.
        if (fragment.getContext() == null) {
            return;
        }
        DocumentCaptureFragment view = fragment;
        CaptureResultHandler helper = view.presenter;
        view = fragment;
        int offset = view.manualFrameView.getHeight();
        Dispatcher2 pipeline = helper.scheduler;
        // The scheduler is cast to WorkerThread, so it must be one for the post to succeed.
        WorkerThread name = (WorkerThread) pipeline;
        name.post(new StateUpdateTask(helper, offset));
    }
}
