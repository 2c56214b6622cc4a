/*
 * Adapts an Animation.AnimationListener so that the wrapped Runnable runs each time an animation
 * ends, while start and repeat events are ignored.
 */
package app.verify;

import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {

    public final Runnable action;

    public AnimationEndListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        action.run();
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
