package app.verify;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * Cropping a camera frame to the document guide: the guide rect is in preview coordinates, scaled
 * up to the frame, and clipped at the frame's right and bottom edges.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameCropTest {

    private static RotatableBitmap frame(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // A red block where the guide sits on a 4x frame: preview (25,10)-(75,40).
        for (int y = 40; y < 160; y++) {
            for (int x = 100; x < 300; x++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        RotatableBitmap rotatable = new RotatableBitmap();
        rotatable.setBitmap(bitmap, 90);
        return rotatable;
    }

    @Test
    public void guideRectIsScaledToTheFrame() {
        ImageProcessor processor = new ImageProcessor(null);
        RotatableBitmap cropped = processor.cropFrame(frame(400, 200), 4.0F, new CropRectData(25, 10, 50, 30));

        assertEquals(200, cropped.bitmap.getWidth());
        assertEquals(120, cropped.bitmap.getHeight());
        assertEquals(90, cropped.rotation);
        assertEquals(Color.RED, cropped.bitmap.getPixel(0, 0));
        assertEquals(Color.RED, cropped.bitmap.getPixel(199, 119));
    }

    @Test
    public void guideRectPastTheEdgesIsClipped() {
        ImageProcessor processor = new ImageProcessor(null);
        // Scaled: x 300, y 120, w 200, h 160 on a 400x200 frame: 100x80 are left.
        RotatableBitmap cropped = processor.cropFrame(frame(400, 200), 4.0F, new CropRectData(75, 30, 50, 40));

        assertEquals(100, cropped.bitmap.getWidth());
        assertEquals(80, cropped.bitmap.getHeight());
        assertEquals(Color.WHITE, cropped.bitmap.getPixel(50, 50));

        // A rect wider and taller than the frame itself keeps the whole frame.
        RotatableBitmap whole = processor.cropFrame(frame(400, 200), 1.0F, new CropRectData(0, 0, 1000, 900));
        assertEquals(400, whole.bitmap.getWidth());
        assertEquals(200, whole.bitmap.getHeight());
    }

    /** A frame taken upside down (rotation 180) is turned the right way up and marked 0. */
    @Test
    public void upsideDownFrameIsTurnedUpright() {
        RotatableBitmap frame = frame(400, 200);
        frame.bitmap.setPixel(0, 0, Color.BLUE);
        frame.setBitmap(frame.bitmap, 180);
        new ImageProcessor(null).correctOrientation(frame);

        assertEquals(0, frame.rotation);
        assertEquals(400, frame.bitmap.getWidth());
        assertEquals(Color.BLUE, frame.bitmap.getPixel(399, 199));
    }
}
