/*
 * On each global layout pass, reads the face fragment's texture view bounds and posts them to the
 * presenter's scheduler as a LayoutChangeTask.
 */
package app.verify;

import android.view.ViewTreeObserver;

public final class LayoutListener4 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FaceVerificationFragment fragment;

    public LayoutListener4(FaceVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Nothing is posted while getContext() returns null.
        if (fragment.getContext() == null) {
            return;
        }
        // Left and top are relative to the view's parent, and all four values are read during this
        // pass, so each layout posts a fresh snapshot.
        int left = fragment.textureView.getLeft();
        int top = fragment.textureView.getTop();
        int width = fragment.textureView.getWidth();
        int height = fragment.textureView.getHeight();
        fragment.presenter.scheduler.post(
                new LayoutChangeTask(fragment.presenter, left, top, width, height)
        );
    }
}
