package app.verify;

import android.view.View;

/**
 * The guide inset the manual capture screen picked for a page (CaptureResultHandler.dispatchState):
 * the frame's document window and guide are inset by that many pixels on each side; their new
 * layout tells the screen the frame changed (RuleApplier).
 */
public final class ProgressUpdate implements Runnable {
    public final DocumentCaptureFragment fragment;
    public final int value;

    public ProgressUpdate(DocumentCaptureFragment fragment, int value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public final void run() {
        View frame = fragment.manualFrameView;
        frame.setPadding(value, value, value, value);
    }
}
