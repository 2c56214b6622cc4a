/*
 * Runnable that fades out and hides the liveness fragment's overlay. It then asks the fragment's
 * presenter to run a ChipViewCallbackRunnable for the callback's liveness type.
 */
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public final class ChipFadeOutRunnable implements Runnable {

    public final LivenessStartCallback owner;
    public final Context activity;

    public ChipFadeOutRunnable(LivenessStartCallback callback, Activity activity) {
        this.owner = callback;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LivenessStartCallback callback = this.owner;
        callback.fragment.overlayView.startAnimation(AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_out));
        // Visibility becomes GONE immediately after the animation starts, not when the animation
        // ends.
        callback.fragment.overlayView.setVisibility(View.GONE);
        LivenessType livenessType = callback.livenessType;
        CardReadPresenter cardReadPresenter = callback.fragment.presenter;
        // The follow-up step is queued on the presenter's UI executor rather than run inline.
        cardReadPresenter.uiExecutor.execute(new ChipViewCallbackRunnable(cardReadPresenter, livenessType));
    }
}
