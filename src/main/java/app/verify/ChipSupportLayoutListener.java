/*
 * Runs on the first global layout it receives, then gives the help and support buttons the larger
 * of their two measured widths.
 */
package app.verify;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipSupportView;

/**
 * Once ChipSupportView is laid out, gives its help and support buttons the width of the wider one,
 * then stops listening.
 */
public final class ChipSupportLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ChipSupportView view;
    public final View helpButton;
    public final View supportButton;

    public ChipSupportLayoutListener(ChipSupportView view, View helpButton, View supportButton) {
        this.view = view;
        this.helpButton = helpButton;
        this.supportButton = supportButton;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first keeps the relayout that setLayoutParams requests from calling this
        // method again on every pass.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // For example, measured widths of 120 and 96 px give both buttons 120.
        int width = Math.max(helpButton.getWidth(), supportButton.getWidth());
        for (View button : new View[]{helpButton, supportButton}) {
            ViewGroup.LayoutParams params = button.getLayoutParams();
            params.width = width;
            button.setLayoutParams(params);
        }
    }
}
