/*
 * Builds a Camera2Controller on Robolectric's shadow CameraManager, which holds a front camera
 * with id "0" and a back camera with id "1", and records the screen and error callbacks into one
 * list. The test opens a camera, then runs the camera thread's looper by hand so the open callback
 * is delivered. It then checks the recorded list and the opened device's id. The camera thread is
 * stopped after each test.
 */
package app.verify;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The capture screens' camera: openCamera picks the camera facing the asked direction, and once
 * it is open the screen is told to start its preview.
 */
@RunWith(RobolectricTestRunner.class)
public class Camera2ControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WorkerThread cameraThread = new WorkerThread("camera-test");
    /**
     * Every callback either listener receives lands here as a short text, in the order it arrived.
     */
    private final List<String> told = new ArrayList<>();

    @After
    public void stop() {
        cameraThread.stop();
    }

    private Camera2Controller controller() {
        CameraManager manager = context.getSystemService(CameraManager.class);
        int[] facings = {CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_BACK};
        // The told.isEmpty() check adds cameras only while nothing has been recorded, so the
        // second controller in a test reuses ids 0 and 1 instead of adding them again.
        for (int i = 0; i < facings.length && told.isEmpty(); i++) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facings[i]);
            shadowOf(manager).addCamera(String.valueOf(i), characteristics);
        }
        cameraThread.start2();
        CameraListener screen = new CameraListener() {
            @Override
            public void onPreviewSizeChanged(int width, int height) {
                told.add("size " + width + "x" + height);
            }

            @Override
            public void onSurfaceAvailable() {
                told.add("open");
            }
        };
        ProgressCallback errors = new ProgressCallback() {
            @Override
            public void onError(int code, Exception e) {
                told.add("error " + code);
            }

            @Override
            public void onStep(int step) {
                told.add("step " + step);
            }

            @Override
            public void onProgress(int phase) {
                told.add("progress " + phase);
            }
        };
        // Frames go to a consumer that drops them, on a separate frames thread.
        return new Camera2Controller(screen, queue -> { }, errors, cameraThread, new WorkerThread("frames"), new DebugLogger());
    }

    @Test
    public void theCameraFacingTheAskedWayOpensAndThePreviewIsStarted() {
        Camera2Controller back = controller();
        back.openCamera(context, 2);
        // Idling the camera thread's looper runs the queued open work, so the callback is in the
        // list before the assert; only "open" arrives, with no size, step or error callback.
        shadowOf(cameraThread.thread.getLooper()).idle();
        assertEquals(List.of("open"), told);
        // Facing 2 picked id "1", the camera set up with LENS_FACING_BACK; facing 1 below picks
        // "0", the front one.
        assertEquals("1", back.cameraDevice.getId());

        back.closeCamera();
        Camera2Controller front = controller();
        front.openCamera(context, 1);
        shadowOf(cameraThread.thread.getLooper()).idle();
        assertEquals("0", front.cameraDevice.getId());
    }
}
