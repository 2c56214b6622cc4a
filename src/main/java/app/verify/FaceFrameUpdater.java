/*
 * Runnable that applies the stored FrameState to the FaceFrameView; both fields must be set before
 * it runs.
 */
package app.verify;

import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;

public final class FaceFrameUpdater implements Runnable {
    public FaceFrameView view;
    public FrameState frame;

    @Override
    public final void run() {
        this.view.applyFrameState(this.frame);
    }
}
