/*
 * On each global layout pass of the capture fragment, adds two dimension resources in pixels,
 * truncates the sum to an int and posts it to the presenter's worker as a StageUpdater.
 */
package app.verify;

import android.view.ViewTreeObserver;

import app.res.DimenIds;

public final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment host;

    public LayoutSizeListener(DocumentCaptureFragment host) {
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        // Nothing is posted while getContext() returns null.
        if (this.host.getContext() == null) {
            return;
        }
        float dimension = this.host.getResources().getDimension(DimenIds.topOffset);
        // Example: 24.5 px plus 16.0 px gives 40.5, which the cast below turns into 40.
        float f = this.host.getResources().getDimension(DimenIds.topMargin) + dimension;
        // getClass() here only throws when eventLog is null.
        this.host.eventLog.getClass();
        CaptureResultHandler owner = this.host.presenter;
        Dispatcher2 scheduler = owner.scheduler;
        StageUpdater updater = new StageUpdater(owner, (int) f);
        ((WorkerThread) scheduler).post(updater);
    }
}
