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
        ResultState updater = screen.stateRunnable;
        updater.target = screen.targetView;
        updater.mode = 2;
        Activity activity = screen.getActivity();
        if (activity != null) {
            activity.runOnUiThread(updater);
        }
        CaptureController controller = this.fragment.controller;
        Dispatcher2 dispatcher = controller.dispatcher;
        // RunnableTask is posted at once; DelayedTask is posted with a 200 ms delay.
        RunnableTask task = new RunnableTask(controller);
        ((Dispatcher) dispatcher).post(task);
        CaptureController delayedController = this.fragment.controller;
        Dispatcher2 delayedDispatcher = delayedController.dispatcher;
        DelayedTask delayedTask = new DelayedTask(delayedController);
        ((Dispatcher) delayedDispatcher).postDelayed(delayedTask, 200L);
    }
}
