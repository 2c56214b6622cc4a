/*
 * Draw listener that, on every draw pass, sets the fragment's flash view background to the task
 * mode's bgColor.
 */
package app.verify;

import android.view.ViewTreeObserver;

public final class RootDrawListener implements ViewTreeObserver.OnDrawListener {
    public final FlashVisibilityTask fragment;

    public RootDrawListener(FlashVisibilityTask params) {
        this.fragment = params;
    }

    @Override
    public final void onDraw() {
        FlashVisibilityTask task = this.fragment;
        FaceVerificationFragment fragment = task.fragment;
        // The colour is read from the mode on each call, so a mode change shows on the next draw.
        int bgcolor = task.mode.bgColor;

        fragment.flashView.setBackgroundColor(bgcolor);
    }
}
