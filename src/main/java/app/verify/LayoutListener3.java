package app.verify;

import android.view.ViewTreeObserver;

public final class LayoutListener3 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment2 host;

    public LayoutListener3(DocumentCaptureFragment2 documentCaptureFragment) {
        this.host = documentCaptureFragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Layout passes are skipped while getContext() returns null. Otherwise the frame height is posted
        // to the presenter's worker thread.
        if (this.host.getContext() != null) {
            ChipStatusHandler presenter = this.host.presenter;
            int height = this.host.frameView.getHeight();
            ((WorkerThread) presenter.dispatcher).post(new LayoutTask(presenter, height));
        }
    }
}
