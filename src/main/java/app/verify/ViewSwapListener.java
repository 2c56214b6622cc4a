/*
 * Swaps two views when a fade-out animation ends. It hides one view, runs the pair's onEnd action,
 * shows the other view and starts the pair's fade-in on it.
 */
package app.verify;

import android.view.View;
import android.view.animation.Animation;

public final class ViewSwapListener implements Animation.AnimationListener {
    public final FadeAnimationPair owner;
    public final View hideTarget;
    public final View showTarget;

    public ViewSwapListener(FadeAnimationPair pair, View view, View view2) {
        this.owner = pair;
        this.hideTarget = view;
        this.showTarget = view2;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // 8 is View.GONE and 0 is View.VISIBLE, so onEnd runs while neither view is shown.
        this.hideTarget.setVisibility(8);
        this.owner.onEnd.run();
        this.showTarget.setVisibility(0);
        this.showTarget.startAnimation(this.owner.fadeIn);
    }
}
