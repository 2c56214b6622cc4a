/*
 * Animator listener that, once its animation ends, clears the animationRunning flag on the held
 * FaceFrameHolder's frameView. It does nothing when no holder was given.
 */
package app.verify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ChipAnimationEndListener extends AnimatorListenerAdapter {

    public final FaceFrameHolder view;

    public ChipAnimationEndListener(FaceFrameHolder captionFrameLayout) {
        this.view = captionFrameLayout;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        FaceFrameHolder captionFrameLayout = this.view;
        // A listener built with a null holder still runs the superclass callback and is otherwise
        // a no-op.
        if (captionFrameLayout != null) {
            captionFrameLayout.frameView.animationRunning = false;
        }
    }
}
