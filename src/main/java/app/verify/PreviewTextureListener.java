/*
 * Texture listener that starts face detection when the preview surface appears, and reopens the
 * camera after a flagged size change.
 */
package app.verify;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

public final class PreviewTextureListener implements TextureView.SurfaceTextureListener {

    public final FaceVerificationFragment fragment;

    public PreviewTextureListener(FaceVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        DebugLogger logger = fragment.logger;
        logger.getClass();
        // The preview size is configured from the surface dimensions before detection starts.
        fragment.configurePreviewSize(width, height);
        fragment.startDetection();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        DebugLogger logger = fragment.logger;
        logger.getClass();
        // The rotation is refreshed on every size change, whether or not the camera is reopened.
        FaceVerificationFragment.refreshPreviewRotation(fragment);
        // The flag is cleared first, so later size changes do nothing until it is set again.
        if (fragment.previewSizeChanged) {
            fragment.previewSizeChanged = false;
            Context context = fragment.getContext();
            // The camera is restarted only while the fragment still has a context, which
            // openCamera needs.
            if (context != null) {
                Camera2Controller controller = fragment.cameraController;
                controller.paused = false;

                WorkerThread thread = controller.backgroundThread;
                // The background thread is started before openCamera, which reads its handler for
                // device callbacks.
                thread.start2();
                ChipReaderCallback callback = controller.settingsHolder;
                callback.onStopped();

                // Reopens the camera with direction value 1 through the controller's locked open
                // path.
                controller.openCamera(context, 1);
            }
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
