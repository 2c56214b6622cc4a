package app.verify;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * The manual capture screen's preview surface (DocumentCaptureFragment.setupTextureListener): once
 * it is there the preview is sized and the back camera is set up (openCamera: the controller picks
 * the sizes and the screen's onPreviewSizeChanged opens it); a size change the screen asked for
 * (previewResized) turns the preview and opens the camera again.
 */
public final class TextureListener implements TextureView.SurfaceTextureListener {
    public final DocumentCaptureFragment fragment;

    public TextureListener(DocumentCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        fragment.configurePreview(width, height);
        fragment.openCamera();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        DocumentCaptureFragment.applyPreviewRotation(fragment, width, height);
        if (fragment.previewResized) {
            fragment.previewResized = false;
            Context context = fragment.getContext();
            if (context != null) {
                Camera2Controller controller = fragment.cameraController;
                controller.paused = false;
                controller.backgroundThread.start2();
                controller.settingsHolder.onStopped();
                controller.openCamera(context, 2);
            }
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
