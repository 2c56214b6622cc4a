package app.verify;

import android.view.ViewTreeObserver;

/**
 * The auto capture's preview has been laid out: its width (the scale of the crop and guide rects)
 * goes to the layout state, and the screen is ready for the capture to start.
 */
public final class TextureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CaptureFragment owner;

    public TextureLayoutListener(CaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        if (owner.getView() == null) {
            return;
        }
        final CaptureController presenter = owner.presenter;
        final int width = owner.textureView.getWidth();
        if (width == 0) {
            return;
        }
        ((WorkerThread) presenter.lock).post(() -> {
            presenter.frameSource.mode = width;
            presenter.flowState.sessionHolder.sessionHolder.state.viewReady = true;
        });
    }
}
