/*
 * Builds four 150 ms view animations from a context: a fade in and a fade out from the platform
 * resources, plus a slide up and a slide down measured in the view's own height.
 */
package app.verify;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

public final class SlideFadeAnimations {
    public final Animation fadeIn;
    public final Animation fadeOut;
    public final TranslateAnimation slideUp;
    public final TranslateAnimation slideDown;

    public SlideFadeAnimations(Context context) {
        this.fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        this.fadeIn.setDuration(150L);
        this.fadeIn.setInterpolator(context, android.R.anim.decelerate_interpolator);

        this.fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        this.fadeOut.setDuration(150L);
        // The fade out accelerates, while the other three decelerate.
        this.fadeOut.setInterpolator(context, android.R.anim.accelerate_interpolator);

        // Type 1 is Animation.RELATIVE_TO_SELF: Y runs from 1.0, one full view height below, up to
        // 0, while X stays at 0.
        this.slideUp = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
        this.slideUp.setDuration(150L);
        this.slideUp.setInterpolator(context, android.R.anim.decelerate_interpolator);

        this.slideDown = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
        this.slideDown.setDuration(150L);
        this.slideDown.setInterpolator(context, android.R.anim.decelerate_interpolator);
    }

    /**
     * Builds the same four animations as the one-argument constructor.
     */
    public SlideFadeAnimations(Context context, int mode) {
        this(context);
    }
}
