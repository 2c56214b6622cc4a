/*
 * Loads two framework animations by resource id and sets each to 150 ms, the first with an
 * accelerate interpolator and the second with a decelerate one. It also stores a Runnable
 * alongside them.
 */
package app.verify;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class FadeAnimationPair {
    public final Animation fadeIn;
    public final Animation fadeOut;
    public final Runnable onEnd;

    public FadeAnimationPair(Context context, Runnable onEnd) {
        this.fadeIn = AnimationUtils.loadAnimation(context, 17432576);
        this.fadeIn.setDuration(150);
        this.fadeIn.setInterpolator(context, android.R.anim.accelerate_interpolator);
        this.fadeOut = AnimationUtils.loadAnimation(context, 17432577);
        this.fadeOut.setDuration(150);
        this.fadeOut.setInterpolator(context, android.R.anim.decelerate_interpolator);
        this.onEnd = onEnd;
    }

    /**
     * The int argument is not used; this overload behaves exactly like the two-argument
     * constructor.
     */
    public FadeAnimationPair(Context context, Runnable onEnd, int i) {
        this(context, onEnd);
    }
}
