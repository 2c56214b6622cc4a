package app.verify;

import android.view.ViewTreeObserver;

/**
 * The manual frame's first layout (DocumentCaptureFragment.bindViews): the frame takes the
 * dimensions of its FrameSpec once (ManualDocumentFrameView.applyFrameDimensions is not called
 * from its constructor) and the range of insets its guide may take is known, from a twentieth to
 * a sixth of its width (ChipLayoutState.guideMin/guideMax); then the listener goes.
 */
public final class ManualFrameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment fragment;

    public ManualFrameLayoutListener(DocumentCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        if (fragment.getContext() == null) {
            return;
        }
        fragment.manualFrameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.manualFrameView.applyFrameDimensions();
        int width = fragment.manualFrameView.getWidth();
        ChipLayoutState layout = fragment.presenter.cameraController;
        layout.guideMin = width / 20;
        layout.guideMax = width / 6;
    }
}
