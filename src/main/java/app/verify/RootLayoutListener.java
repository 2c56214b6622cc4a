/*
 * Layout listener that, on every global layout, sets the fragment's flash view background to the
 * task mode's bgColor.
 */
package app.verify;

import android.view.ViewTreeObserver;

public final class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FlashVisibilityTask layout;

    public RootLayoutListener(FlashVisibilityTask params) {
        this.layout = params;
    }

    @Override
    public final void onGlobalLayout() {
        FlashVisibilityTask b = this.layout;
        FaceVerificationFragment fragment = b.fragment;
        // The colour is read from the mode on each call, so a changed mode applies at the next
        // layout.
        int bgcolor = b.mode.bgColor;

        fragment.flashView.setBackgroundColor(bgcolor);
    }
}
