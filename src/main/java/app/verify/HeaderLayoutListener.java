package app.verify;

import android.view.ViewTreeObserver;

/**
 * Posts the chip capture header's bottom edge to the presenter once layout is done (as the auto
 * capture's ViewLayoutListener); it is the guide margin's lower bound.
 */
public final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment2 fragment;

    public HeaderLayoutListener(DocumentCaptureFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        if (fragment.getView() == null) {
            return;
        }
        ChipStatusHandler presenter = fragment.presenter;
        int bottom = fragment.headerView.getTop() + fragment.headerView.getHeight();
        ((WorkerThread) presenter.dispatcher).post(() -> presenter.components.contextBundle.storage.value = bottom);
    }
}
