package app.verify;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;

public final class TopMarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ViewHolder holder;

    public TopMarginAnimatorListener(ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewHolder viewHolder = this.holder;
        if (viewHolder != null) {
            int intValue = (Integer) valueAnimator.getAnimatedValue();
            View view = viewHolder.frameView;
            int frameMargin = FaceFrameView.frameMargin;
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = intValue;
            view.requestLayout();
        }
    }
}
