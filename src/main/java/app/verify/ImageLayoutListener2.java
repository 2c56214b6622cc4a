/*
 * On each global layout, computes the image view's rectangle offset by the frame view's position
 * and posts it as a CropRegionUpdate to the presenter's dispatcher.
 */
package app.verify;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

public final class ImageLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment2 owner;
    public final ImageView imageView;

    public ImageLayoutListener2(DocumentCaptureFragment2 owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public final void onGlobalLayout() {
        // Layout passes that happen before a presenter exists are ignored.
        if (this.owner.getPresenter() == null) {
            return;
        }

        ImageView imageView = this.imageView;
        DocumentCaptureFragment2 owner = this.owner;
        ChipStatusHandler presenter = owner.presenter;
        int fl = owner.frameView.getLeft();
        // The image offset is added to the frame view's offset; e.g. frame left 20 plus image left
        // 15 gives left 35.
        int left = fl + imageView.getLeft();
        int flt = owner.frameView.getTop();
        int top = flt + imageView.getTop();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // The dispatcher is cast to WorkerThread for posting.
        SchedulerProvider dispatcher = presenter.dispatcher;
        ((WorkerThread) dispatcher).post(new CropRegionUpdate(presenter, left, top, width, height));
    }
}
