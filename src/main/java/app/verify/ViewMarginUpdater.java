package app.verify;

import android.widget.RelativeLayout;

/**
 * Runnable that sets the top margin of the capture fragment's frame view and leaves its other
 * margins unchanged.
 */
public final class ViewMarginUpdater implements Runnable {
    public final CaptureFragment owner;
    public final int topMargin;

    public ViewMarginUpdater(CaptureFragment owner, int topMargin) {
        this.owner = owner;
        this.topMargin = topMargin;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.owner.frameView.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int rightMargin = layoutParams.rightMargin;
        int bottomMargin = layoutParams.bottomMargin;
        // Setting the changed params again makes the view lay out anew. The cast needs the frame
        // view's params to be RelativeLayout.LayoutParams.
        layoutParams.setMargins(leftMargin, this.topMargin, rightMargin, bottomMargin);
        this.owner.frameView.setLayoutParams(layoutParams);
    }
}
