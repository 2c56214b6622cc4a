/*
 * Runnable that changes only the top margin of the owner's frame view and keeps its left, right
 * and bottom margins. The cast requires the frame view's layout params to be
 * RelativeLayout.LayoutParams. Setting the params again makes the view pick up the new margin.
 */
package app.verify;

import android.widget.RelativeLayout;

public final class TopMarginUpdater implements Runnable {
    public final DocumentCaptureFragment2 owner;
    public final int topMargin;

    public TopMarginUpdater(DocumentCaptureFragment2 owner, int topMargin) {
        this.owner = owner;

        this.topMargin = topMargin;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) owner.frameView.getLayoutParams();
        param.setMargins(param.leftMargin, this.topMargin, param.rightMargin, param.bottomMargin);

        owner.frameView.setLayoutParams(param);
    }
}
