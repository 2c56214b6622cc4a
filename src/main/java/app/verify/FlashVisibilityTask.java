/*
 * When run, reconfigures the fragment's flash view. It attaches a fresh layout listener and draw
 * listener bound to this task, then shows or hides the view by flash mode, then applies the stored
 * background color.
 */
package app.verify;

import android.view.View;

import asia.liquidinc.ekyc.applicant.face.ui.FlashView;

public final class FlashVisibilityTask implements Runnable {
    public final FlashMode mode;
    public final FaceVerificationFragment fragment;
    public final int bgColor;

    public FlashVisibilityTask(FaceVerificationFragment faceVerificationFragment, FlashMode flashMode, int i) {
        this.fragment = faceVerificationFragment;
        this.mode = flashMode;
        this.bgColor = i;
    }

    @Override
    public final void run() {
        // This call comes before any listener is added below, so it cannot clear the listeners
        // this run attaches.
        this.fragment.flashView.removeListeners();
        FaceVerificationFragment faceVerificationFragment = this.fragment;
        RootLayoutListener rootLayoutListener = new RootLayoutListener(this);
        FlashView layoutTarget = faceVerificationFragment.flashView;
        layoutTarget.layoutListener = rootLayoutListener;
        layoutTarget.getViewTreeObserver().addOnGlobalLayoutListener(rootLayoutListener);
        FaceVerificationFragment faceVerificationFragment2 = this.fragment;
        faceVerificationFragment2.flashView.addDrawListener(new RootDrawListener(this));
        View flashView = this.fragment.flashView;
        FlashMode flashMode = this.mode;
        int i = this.bgColor;
        // Mode ordinals 0 to 3 show the view and 4 hides it with GONE. Any other ordinal leaves
        // visibility unchanged, but the color is set in every case.
        int ordinal = flashMode.ordinal();
        if (ordinal == 0 || ordinal == 1 || ordinal == 2 || ordinal == 3) {
            flashView.setVisibility(View.VISIBLE);
        } else if (ordinal == 4) {
            flashView.setVisibility(View.GONE);
        }
        flashView.setBackgroundColor(i);
    }
}
