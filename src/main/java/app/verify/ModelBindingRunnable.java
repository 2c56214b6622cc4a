package app.verify;

import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentFrameView;

public final class ModelBindingRunnable implements Runnable {
    public final CaptureFragment fragment;
    public final FrameModel model;

    public ModelBindingRunnable(CaptureFragment fragment2, FrameModel frameModel) {
        this.fragment = fragment2;
        this.model = frameModel;
    }

    @Override
    public final void run() {
        // Touches views, so this must run on the main thread while the frame view exists.
        DocumentFrameView frameView = this.fragment.frameView;
        FrameModel frameModel = this.model;
        // The image and the corner visibility are both taken from the same model snapshot.
        frameView.frameImage.setImageResource(frameModel.imageResId);
        frameView.cornerImage.setVisibility(frameModel.visibility);
    }
}
