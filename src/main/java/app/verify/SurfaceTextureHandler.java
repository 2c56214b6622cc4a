/*
 * Texture listener for a CaptureFragment's camera preview. When the surface appears, it sizes and
 * starts the preview. When the size changes, it refreshes rotation and, if the fragment flagged a
 * preview size change, reopens the camera.
 */
package app.verify;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

public final class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {
    public final CaptureFragment host;

    public SurfaceTextureHandler(CaptureFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false leaves releasing the SurfaceTexture to the app rather than the
        // TextureView.
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        this.host.monitor.getClass();
        CaptureFragment.refreshPreviewRotation(this.host);
        CaptureFragment fragment = this.host;
        if (fragment.previewSizeChanged) {
            // The flag is cleared before reopening, so a later size change does not reopen the
            // camera again. Without a Context, the flag is still cleared and nothing reopens.
            fragment.previewSizeChanged = false;
            Context context = fragment.getContext();
            if (context != null) {
                Camera2Controller viewState = fragment.previewController;
                viewState.paused = false;
                viewState.backgroundThread.start2();
                viewState.settingsHolder.onStopped();
                viewState.openCamera(context, 2);
            }
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        this.host.monitor.getClass();
        // The size is configured for the new width and height before the preview starts.
        this.host.configurePreviewSize(width, height);
        this.host.startCameraPreview();
    }
}
