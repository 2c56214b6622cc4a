package app.verify;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Passes the chip capture's texture events to its screen (as the auto capture's
 * SurfaceTextureHandler): an available texture sizes and starts the preview; a size change after a
 * preview-size change reopens the camera.
 */
public final class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    public final DocumentCaptureFragment2 host;

    public PreviewSurfaceListener(DocumentCaptureFragment2 host) {
        this.host = host;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        host.configurePreviewSize(width, height);
        host.startCamera();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        DocumentCaptureFragment2.updateDisplayRotation(host);
        if (host.previewSizeChanged) {
            host.previewSizeChanged = false;
            Context context = host.getContext();
            if (context != null) {
                Camera2Controller controller = host.cameraController;
                controller.paused = false;
                controller.backgroundThread.start2();
                controller.settingsHolder.onStopped();
                controller.openCamera(context, 2);
            }
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
