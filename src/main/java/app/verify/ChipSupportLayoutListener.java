package app.verify;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipSupportView;

/**
 * Keeps the two support buttons of a ChipSupportView equally wide (the wider one's width) after
 * each layout pass.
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
        int width = Math.max(this.helpButton.getWidth(), this.supportButton.getWidth());
        if (width == 0 || (this.helpButton.getWidth() == width && this.supportButton.getWidth() == width)) {
            return;
        }
        for (View button : new View[]{this.helpButton, this.supportButton}) {
            ViewGroup.LayoutParams params = button.getLayoutParams();
            params.width = width;
            button.setLayoutParams(params);
        }
    }
}
