package app.verify;

import android.view.ViewTreeObserver;

/**
 * The chip capture header's layout passes (as the face screen's LayoutVisibilityListener): skipped
 * once the view is gone; the header's size is read and nothing is handed on, since the guide
 * margin's bounds come from the preview texture (ValueRestorer) and the frame (LayoutTask).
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
        fragment.headerView.getHeight();
        fragment.presenter.getClass();
    }
}
