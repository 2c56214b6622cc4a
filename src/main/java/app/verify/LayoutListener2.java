package app.verify;

import android.view.ViewTreeObserver;

/**
 * Once the face screen's overlay container is laid out, the oval cut-out follows the face frame
 * (collapsed while the frame animates), as FaceFrameLayoutListener does on the frame's own layout.
 */
public final class LayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FaceVerificationFragment fragment;

    public LayoutListener2(FaceVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        if (fragment.getContext() == null || fragment.frameView == null) {
            return;
        }
        if (fragment.frameView.animationRunning) {
            fragment.ovalOverlay.setCropRect(0.0f, 0.0f, 0.0f, 0.0f);
        } else {
            fragment.ovalOverlay.setCropRect(fragment.frameView.getLeft(), fragment.frameView.getTop(),
                    fragment.frameView.getRight(), fragment.frameView.getBottom());
        }
    }
}
