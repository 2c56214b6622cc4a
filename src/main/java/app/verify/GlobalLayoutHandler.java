/*
 * Layout listener for the document capture fragment. It reads the texture view's width and height
 * and posts a ValueRestorer carrying them to the presenter's dispatcher thread, so the sizes are
 * handled there and not in the layout callback.
 */
package app.verify;

import android.view.ViewTreeObserver;

public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DocumentCaptureFragment2 owner;

    public GlobalLayoutHandler(final DocumentCaptureFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        // Without a fragment view, nothing is read or posted.
        if (this.owner.getView() == null) return;
        final DocumentCaptureFragment2 owner = this.owner;
        final ChipStatusHandler presenter = owner.presenter;
        final int width = owner.textureView.getWidth();
        final int height = this.owner.textureView.getHeight();
        final SchedulerProvider scheduler = presenter.dispatcher;
        final ValueRestorer valueRestorer = new ValueRestorer(presenter, width, height);
        ((WorkerThread) scheduler).post(valueRestorer);
    }
}
