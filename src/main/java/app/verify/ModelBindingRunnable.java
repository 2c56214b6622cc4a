/*
 * When run, applies a DocumentFrameState to the fragment's frame view by setting the frame image
 * resource and the corner image visibility. The view is read at run time, not at construction, and
 * as it touches views it belongs on the UI thread.
 */
package app.verify;

import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentFrameView;

public final class ModelBindingRunnable implements Runnable {
    public final CaptureFragment fragment;
    public final DocumentFrameState model;

    public ModelBindingRunnable(CaptureFragment fragment2, DocumentFrameState frameModel) {
        this.fragment = fragment2;
        this.model = frameModel;
    }

    @Override
    public final void run() {
        DocumentFrameView frameView = this.fragment.frameView;
        DocumentFrameState frameModel = this.model;
        frameView.frameImage.setImageResource(frameModel.imageRes);
        frameView.cornerImage.setVisibility(frameModel.visibility);
    }
}
