/*
 * Resizes the face frame while an animation runs: each update reads the int values named left,
 * top, right and bottom and derives width and height from them. It writes these into the layout
 * params of the frame view and of its inner image view, then requests a new layout.
 */
package app.verify;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;

public final class FaceFrameAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final FaceFrameHolder frameHolder;

    public FaceFrameAnimatorListener(FaceFrameHolder p) {
        this.frameHolder = p;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        FaceFrameHolder holder = this.frameHolder;
        // A null holder turns every update into a no-op.
        if (holder != null) {
            int left = (Integer) animator.getAnimatedValue("left");
            int top = (Integer) animator.getAnimatedValue("top");
            int right = (Integer) animator.getAnimatedValue("right");
            int bottom = (Integer) animator.getAnimatedValue("bottom");
            FaceFrameView frameView = holder.frameView;

            // For example, left 100 and right 400 give a width of 300; only the size is applied.
            int width = right - left;
            int height = bottom - top;

            int initialFrameState = FaceFrameView.INITIAL_FRAME_STATE;

            RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) frameView.getLayoutParams();
            frameParams.width = width;
            frameParams.height = height;

            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) frameView.frameImageView.getLayoutParams();
            imageParams.width = width;
            imageParams.height = height;

            // The params are changed in place, so requestLayout is what makes the new size take
            // effect.
            frameView.requestLayout();
        }
    }
}
