package app.verify;

import android.view.ViewTreeObserver;

/**
 * Runs on every global layout pass and returns at once while getContext() is null.
 */
public final class LayoutVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FaceVerificationFragment host;

    public LayoutVisibilityListener(FaceVerificationFragment host) {
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.host.getContext() == null) {
            return;
        }
        FaceVerificationFragment screen = this.host;
        FaceVerificationPresenter presenter = screen.presenter;
        screen.textureView.getWidth();
        this.host.textureView.getHeight();
        presenter.getClass();
    }
}
