/*
 * LinearLayout that consumes touches reaching it and keeps an optional follow view the same size
 * as itself. Whenever its own size changes, it copies the new width and height into that view's
 * layout params.
 */
package asia.liquidinc.ekyc.applicant.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LiquidOverlapActionFieldLayout extends LinearLayout {
    public View followView;

    public LiquidOverlapActionFieldLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiquidOverlapActionFieldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFollowSizeView(View follow) {
        this.followView = follow;
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch delivered to this layout, so none is passed on to its
        // parent.
        return true;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only size changes that happen after the follow view is set are copied. Setting it just
        // invalidates and does not resize it.
        if (followView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = followView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        followView.setLayoutParams(lp);
    }
}
