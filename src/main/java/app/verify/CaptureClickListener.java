/*
 * Handles a click on a DocumentCaptureFragment's capture button. It first has the UI thread apply
 * the fragment's VisibilityUpdater to the button. It then posts one task to the presenter's
 * scheduler at once and a second task 200 ms later.
 */
package app.verify;

import android.app.Activity;
import android.view.View;

public final class CaptureClickListener implements View.OnClickListener {
    public final DocumentCaptureFragment fragment;

    public CaptureClickListener(DocumentCaptureFragment screen) {
        this.fragment = screen;
    }

    @Override
    public final void onClick(View view) {
        DocumentCaptureFragment screen = this.fragment;
        // Sets target and mode 2 before posting to the UI thread. If getActivity() returns null, this UI
        // update is skipped.
        VisibilityUpdater updater = screen.permissionTracker;
        updater.view = screen.captureButton;
        updater.visibility = 2;
        Activity activity = screen.getActivity();
        if (activity != null) {
            activity.runOnUiThread(updater);
        }
        // Both posts cast the presenter's Dispatcher2 to WorkerThread. A scheduler of any other
        // Dispatcher2 type throws ClassCastException here.
        CaptureResultHandler controller = this.fragment.presenter;
        Dispatcher2 dispatcher = controller.scheduler;
        RunnableTask task = new RunnableTask(controller);
        ((WorkerThread) dispatcher).post(task);
        CaptureResultHandler delayedController = this.fragment.presenter;
        Dispatcher2 delayedDispatcher = delayedController.scheduler;
        DelayedTask delayedTask = new DelayedTask(delayedController);
        ((WorkerThread) delayedDispatcher).postDelayed(delayedTask, 200L);
    }
}
