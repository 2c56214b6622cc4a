package app.verify;

/**
 * The screen that shows Camera2Controller's preview: told the preview size once it is chosen, and
 * that the camera is open, so that it can start the preview on its surface.
 */
public interface CameraListener {
    void onPreviewSizeChanged(int width, int height);

    void onSurfaceAvailable() throws PreviewSizeException;
}
