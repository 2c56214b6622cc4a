package app.verify;

import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;

/**
 * A simple holder class that references a {@link FaceFrameView} instance.
 */
public final class FaceFrameHolder {

    public final FaceFrameView frameView;

    /**
     * The frame view reference is stored exactly as passed.
     */
    public FaceFrameHolder(FaceFrameView frameView) {
        this.frameView = frameView;
    }
}
