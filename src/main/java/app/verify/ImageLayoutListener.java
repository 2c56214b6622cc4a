package app.verify;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * The auto capture's document guide has been laid out: its rect, relative to the frame view's
 * parent, goes to the presenter's thread (SettingsApplier), where it becomes the guide rect.
 */
public final class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CaptureFragment owner;
    public final ImageView imageView;

    public ImageLayoutListener(CaptureFragment owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public final void onGlobalLayout() {
        if (owner.getContext() == null) {
            return;
        }
        CaptureController presenter = owner.presenter;
        int left = owner.frameView.getLeft() + imageView.getLeft();
        int top = owner.frameView.getTop() + imageView.getTop();
        ((WorkerThread) presenter.lock).post(new SettingsApplier(presenter, left, top, imageView.getWidth(), imageView.getHeight()));
    }
}
