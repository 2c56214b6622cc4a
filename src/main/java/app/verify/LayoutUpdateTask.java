package app.verify;

/**
 * The preview's size after a layout pass (LayoutListener): its width is what the frame crop
 * scales the camera frame by (ChipLayoutState.mode, CropGeometry.previewWidth), and a laid-out
 * preview makes the session's view ready (INIT_START waits for it and for the camera).
 */
public final class LayoutUpdateTask implements VerificationStep {
    public final CaptureResultHandler handler;
    public final int width;
    public final int height;

    public LayoutUpdateTask(CaptureResultHandler handler, int width, int height) {
        this.handler = handler;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void execute() {
        handler.cameraController.mode = width;
        if (width > 0 && height > 0) {
            handler.components.flow.state.state.viewReady = true;
        }
    }
}
