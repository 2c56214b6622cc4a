/*
 * Global-layout listener that measures the anchor view's box and passes it to the chip presenter
 * on its worker thread.
 */
package app.verify;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public final class LayoutAnchorListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DocumentCaptureFragment2 host;

    public final RelativeLayout anchor;

    public LayoutAnchorListener(DocumentCaptureFragment2 host, RelativeLayout anchor) {
        this.host = host;
        this.anchor = anchor;
    }

    @Override
    public final void onGlobalLayout() {
        // Returns early when the fragment is no longer attached.
        if (host.getContext() == null) {
            return;
        }
        // The anchor's offset is added to the frame view's position, for example frameView left 20
        // plus anchor left 10 gives x = 30.
        final int x = host.frameView.getLeft() + anchor.getLeft();
        final int y = host.frameView.getTop() + anchor.getTop();
        final int width = anchor.getWidth();
        final int height = anchor.getHeight();

        final ChipStatusHandler presenter = host.presenter;
        final SchedulerProvider dispatcher = presenter.dispatcher;
        // The updater runs on the dispatcher, which is expected to be a WorkerThread; otherwise
        // the cast fails.
        final ChipLayoutUpdater updater = new ChipLayoutUpdater(presenter, x, y, width, height);
        ((WorkerThread) dispatcher).post(updater);
    }
}
