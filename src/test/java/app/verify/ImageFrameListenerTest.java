package app.verify;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import standin.camera.CameraFeed;
import standin.camera.ShadowFeedImageReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The capture screens' frames: the camera's YUV_420_888 frame (the camera stand-in shows a picture
 * the test makes) is copied out of its planes into the NV21 layout the analysers read: the Y plane,
 * then V and U interleaved, published with the frame's size and the sensor's rotation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFeedImageReader.class)
public class ImageFrameListenerTest {
    private final WorkerThread frames = new WorkerThread("frames-test");
    private final WorkerThread analysis = new WorkerThread("analysis-test");

    @After
    public void stop() {
        frames.stop();
        analysis.stop();
        CameraFeed.reset();
    }

    @Test
    public void aFrameIsPublishedAsNv21OfTheChosenSize() throws Exception {
        List<FrameQueue> received = new ArrayList<>();
        frames.start2();
        analysis.start2();
        Camera2Controller camera = new Camera2Controller(new CameraListener() {
            @Override
            public void onPreviewSizeChanged(int width, int height) {
            }

            @Override
            public void onSurfaceAvailable() {
            }
        }, received::add, null, frames, analysis, new DebugLogger());
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        camera.chooseSizes(characteristics, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 360))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480))
                .addOutputSize(new Size(640, 360))
                .build(), CameraCharacteristics.LENS_FACING_BACK);

        // Left half red, right half blue.
        Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 36; y++) {
            for (int x = 0; x < 64; x++) {
                picture.setPixel(x, y, x < 32 ? Color.RED : Color.BLUE);
            }
        }
        CameraFeed.show(picture);
        assertEquals(1, CameraFeed.deliverFrame());
        shadowOf(frames.thread.getLooper()).idle();

        shadowOf(analysis.thread.getLooper()).idle();
        // The analysers' consumer is handed the published frame.
        assertEquals(1, received.size());
        FrameQueue frame = received.get(0);
        assertEquals(640, frame.width);
        assertEquals(360, frame.height);
        assertEquals(90, frame.rotation);
        assertEquals(640 * 360 * 3 / 2, frame.data.length);
        int red = frame.data[10 * 640 + 20] & 0xFF;
        int blue = frame.data[10 * 640 + 600] & 0xFF;
        assertTrue("Y of red " + red, Math.abs(red - 76) < 6);
        assertTrue("Y of blue " + blue, Math.abs(blue - 29) < 6);
        // Chroma row 5: red has V high and U low; NV21 puts V first.
        int chroma = 640 * 360 + 5 * 640 + 20;
        assertTrue("V of red", (frame.data[chroma] & 0xFF) > 230);
        assertTrue("U of red", (frame.data[chroma + 1] & 0xFF) < 100);
    }
}
