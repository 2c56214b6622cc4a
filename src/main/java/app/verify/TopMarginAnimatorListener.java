/*
 * Animates a face frame's top margin. Each animator update writes the current value into the frame
 * view's layout params.
 */
package app.verify;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;

public final class TopMarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final FaceFrameHolder holder;

    public TopMarginAnimatorListener(FaceFrameHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FaceFrameHolder viewHolder = this.holder;
        if (viewHolder != null) {
            // The animator must yield Integer values and the view must have RelativeLayout params,
            // or these casts throw.
            int intValue = (Integer) valueAnimator.getAnimatedValue();
            View view = viewHolder.frameView;
            int frameMargin = FaceFrameView.INITIAL_FRAME_STATE;
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = intValue;
            // Changing the params alone does not lay the view out again; requestLayout makes the
            // new margin show.
            view.requestLayout();
        }
    }
}
