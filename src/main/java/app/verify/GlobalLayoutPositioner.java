/*
 * Measures where the document header view's bottom edge lies and passes that value to the
 * presenter's scheduler as a ValueSetterTask.
 */
package app.verify;

import android.view.ViewTreeObserver;

public final class GlobalLayoutPositioner implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment fragment;

    public GlobalLayoutPositioner(DocumentCaptureFragment documentCaptureFragment) {
        fragment = documentCaptureFragment;
    }

    /**
     * Runs after every layout pass and does nothing while getContext() returns null.
     */
    @Override
    public final void onGlobalLayout() {
        if (fragment.getContext() == null) {
        } else {
            CaptureResultHandler presenter = fragment.presenter;
            int top = fragment.documentHeaderView.getTop();
            // The bottom is top plus height in the parent's coordinates; for example, a top of 120
            // and a height of 300 give 420.
            int bottom = fragment.documentHeaderView.getHeight() + top;
            SchedulerProvider scheduler = presenter.scheduler;
            ValueSetterTask task = new ValueSetterTask(presenter, bottom);
            // The scheduler must be a WorkerThread, and the task is handed to that thread rather
            // than run inside the layout callback.
            WorkerThread workerThread = (WorkerThread) scheduler;
            workerThread.post(task);
        }
    }
}
