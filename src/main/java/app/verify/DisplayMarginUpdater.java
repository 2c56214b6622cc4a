/*
 * Runnable that replaces only the top margin of the owner's manual frame view and keeps its left,
 * right and bottom margins.
 */
package app.verify;

import android.widget.RelativeLayout;

public final class DisplayMarginUpdater implements Runnable {
    public final DocumentCaptureFragment owner;
    public final int topMargin;

    public DisplayMarginUpdater(DocumentCaptureFragment owner, int topMargin) {
        this.owner = owner;
        this.topMargin = topMargin;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.owner.manualFrameView.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int rightMargin = layoutParams.rightMargin;
        int bottomMargin = layoutParams.bottomMargin;
        // The params are changed in place and then set again so the view lays out anew. The cast
        // needs the view's parent to supply RelativeLayout.LayoutParams.
        layoutParams.setMargins(leftMargin, this.topMargin, rightMargin, bottomMargin);
        this.owner.manualFrameView.setLayoutParams(layoutParams);
    }
}
