package app.verify;

import android.hardware.camera2.CameraDevice;

/**
 * Camera2Controller's device callback: an opened camera is kept, the lock openCamera took is given
 * back and the listener starts the preview; a disconnected or failed camera is closed (a failure's
 * code goes to onProgress, which reports it as an open failure).
 */
public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final Camera2Controller controller;

    public CameraStateCallback(Camera2Controller controller) {
        this.controller = controller;
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        controller.cameraDevice = camera;
        controller.cameraLock.release();
        try {
            controller.listener.onSurfaceAvailable();
        } catch (PreviewSizeException e) {
            controller.errorHandler.onStep(3);
        }
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        controller.cameraLock.release();
        camera.close();
        controller.cameraDevice = null;
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        controller.cameraLock.release();
        camera.close();
        controller.cameraDevice = null;
        controller.errorHandler.onProgress(error);
    }
}
