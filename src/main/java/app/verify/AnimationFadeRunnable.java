/*
 * Plays a stock animation on the capture fragment's toast view and changes that view's visibility.
 * It then posts a ViewUpdateAction for the fragment's presenter to the presenter's scheduler. The
 * context check comes first because loading the animation needs a Context, and the fragment may no
 * longer have one when this runs.
 */
package app.verify;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class AnimationFadeRunnable implements Runnable {
    public final CaptureFragment container;

    public AnimationFadeRunnable(CaptureFragment documentCaptureFragment3) {
        this.container = documentCaptureFragment3;
    }

    @Override
    public final void run() {
        Context context = this.container.getContext();
        // Returns early when getContext() gives no context.
        if (context == null) {
            return;
        }
        CaptureFragment documentCaptureFragment3 = this.container;
        Animation loadAnimation = AnimationUtils.loadAnimation(context, 17432577);
        documentCaptureFragment3.toastView.startAnimation(loadAnimation);
        this.container.toastView.setVisibility(8);
        CaptureController presenter = this.container.presenter;
        SchedulerProvider schedulerProvider = presenter.lock;
        ViewUpdateAction action = new ViewUpdateAction(presenter);
        // presenter.lock must be a WorkerThread, because this cast throws ClassCastException for
        // any other SchedulerProvider.
        WorkerThread workerThread = (WorkerThread) schedulerProvider;
        workerThread.post(action);
    }
}
