/*
 * Runnable that hides a guidance toast with the platform fade-out animation only while the toast's
 * lifecycle detector exists and has not reported destruction, then tells the toast's model, if one
 * is set, through onHidden.
 */
package asia.liquidinc.ekyc.applicant.common.ui.widget;

import android.view.View;
import android.view.animation.AnimationUtils;

import app.verify.Callback4;

public final class FadeOutRunnable implements Runnable {
    public final LiquidGuidanceToastView toast;

    public FadeOutRunnable(LiquidGuidanceToastView toast) {
        this.toast = toast;
    }

    @Override
    public final void run() {
        LiquidGuidanceToastView.OnDestroyDetector lifecycleDetector = this.toast.lifecycleDetector;
        // A null detector also skips the fade, so the toast stays visible and onHidden is not
        // called.
        if (lifecycleDetector != null && !lifecycleDetector.destroyed) {
            this.toast.startAnimation(AnimationUtils.loadAnimation(this.toast.getContext(), android.R.anim.fade_out));
            this.toast.setVisibility(View.GONE);
            Callback4 callback4 = this.toast.toastModel;
            if (callback4 != null) {
                callback4.onHidden();
            }
        }
    }
}
