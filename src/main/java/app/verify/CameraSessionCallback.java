/*
 * Handles the result of configuring a camera capture session for a Camera2Controller. On failure
 * it closes the session. On success it stores the session on the controller, applies default
 * settings to the request builder, builds the capture request and starts it repeating on the
 * handler of the controller's background WorkerThread. A CameraAccessException goes to the
 * controller's error handler with code 8.
 */
package app.verify;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

public final class CameraSessionCallback extends CameraCaptureSession.StateCallback {

    public final Camera2Controller cameraController;

    public CameraSessionCallback(Camera2Controller controller) {
        cameraController = controller;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        cameraCaptureSession.close();
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        CameraCaptureSession session = cameraCaptureSession;
        Camera2Controller controller = cameraController;
        // With no camera device on the controller, the configured session is neither stored nor
        // started.
        if (controller.cameraDevice == null) {
            return;
        } else {
            controller.captureSession = session;
            try {
                Camera2Controller.applyDefaults(controller, controller.characteristics, controller.requestBuilder);
                Camera2Controller controller2 = cameraController;
                controller2.captureRequest = controller2.requestBuilder.build();
                session = controller2.captureSession;
                CaptureRequest captureRequest = controller2.captureRequest;
                WorkerThread thread = controller2.backgroundThread;
                Handler handler;
                // The handler field is read while holding the WorkerThread's monitor.
                synchronized (thread) {
                    handler = thread.handler;
                }
                session.setRepeatingRequest(captureRequest, null, handler);
            } catch (CameraAccessException e) {
                cameraController.errorHandler.onError(8, e);
            }
        }
    }
}
