/*
 * Hides a capture fragment's title with a fade-out animation, then hands control to the fragment's
 * presenter by posting a RetryAction on its worker.
 */
package app.verify;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class FadeOutRunnable implements Runnable {
    public final CaptureFragment fragment;

    public FadeOutRunnable(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Context context = this.fragment.getContext();
        // A fragment with no context ends the run here, without hiding the title or posting the
        // retry.
        if (context == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        this.fragment.titleText.startAnimation(animation);
        // 8 equals View.GONE.
        this.fragment.titleText.setVisibility(8);
        CaptureController presenter = this.fragment.presenter;
        // The lock field is typed SchedulerProvider but is cast to WorkerThread to post, so any
        // other implementation throws ClassCastException.
        SchedulerProvider workerThread = presenter.lock;
        RetryAction retryAction = new RetryAction(presenter);
        ((WorkerThread) workerThread).post(retryAction);
    }
}
