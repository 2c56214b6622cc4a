package app.verify;

import asia.liquidinc.ekyc.applicant.document.photo.manual.ui.ManualDocumentFrameView;

/**
 * Shows a guide (SurfaceState) on the manual capture screen's frame view, on the UI thread: its
 * image goes to frameImage, its corner visibility to cornerImage. Nothing changes while no guide
 * is set.
 */
public final class PreviewUpdate implements Runnable {
    public ManualDocumentFrameView target;
    public SurfaceState state;

    @Override
    public final void run() {
        if (state == null) {
            return;
        }
        target.frameImage.setImageResource(state.getImageRes());
        target.cornerImage.setVisibility(state.getCornerVisibility());
    }
}
