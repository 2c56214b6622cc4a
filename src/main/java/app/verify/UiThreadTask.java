package app.verify;

import android.app.Activity;

/**
 * Runs a screen update on the UI thread with the activity it was posted from as its context (the
 * capture screens' hand toast, header animation and guidance toast).
 */
public final class UiThreadTask implements Runnable {
    public final ContextAttacher action;
    public final Activity activity;

    public UiThreadTask(ContextAttacher action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        action.attach(activity);
    }
}
