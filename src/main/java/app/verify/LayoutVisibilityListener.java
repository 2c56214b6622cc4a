package app.verify;

import android.view.ViewTreeObserver;

/**
 * Runs on every global layout pass and returns at once while getContext() is null.
 */
public final class LayoutVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FlashScreen host;

    public LayoutVisibilityListener(FlashScreen host) {
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.host.getContext() == null) {
            return;
        }
        FlashScreen screen = this.host;
        FaceVerificationPresenter presenter = screen.presenter;
        screen.textureView.getWidth();
        this.host.textureView.getHeight();
        presenter.getClass();
    }
}
