package app.verify;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Face capture's rules for a frame (QualityChecker with the face models of ClientProvider, run by
 * the TensorFlow Lite stand-in): no face, a face cut by the picture's edge, the face's size against
 * the frame, a turned face, and three good frames in a row before the face is taken.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QualityCheckerTest {
    private QualityChecker checker;

    @Before
    public void load() {
        ClientProvider.sharedClient = null;
        CaptureHolder.cachedScreen = null;
        checker = ClientProvider.getClient(RuntimeEnvironment.getApplication());
        // The frame the face must fill, in the camera picture's pixels: 300 px wide.
        checker.checker.bounds.set(170, 40, 470, 440);
    }

    /** A 640x480 picture with a face of the given width centred at (cx, 240), its nose at noseDx. */
    private static RotatableBitmap picture(int cx, int width, int noseDx) {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(120, 120, 120));
        if (width > 0) {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.rgb(235, 195, 160));
            float h = width * 1.25f;
            canvas.drawOval(new RectF(cx - width / 2f, 240 - h / 2, cx + width / 2f, 240 + h / 2), paint);
            paint.setColor(Color.rgb(20, 20, 20));
            canvas.drawCircle(cx + noseDx, 240, width / 12f, paint);
        }
        RotatableBitmap frame = new RotatableBitmap();
        frame.bitmap = bitmap;
        return frame;
    }

    @Test
    public void aGoodFaceIsTakenOnTheThirdFrameInARow() {
        assertEquals(10, checker.checkFrame(picture(320, 210, 0), 1));
        assertEquals(10, checker.checkFrame(picture(320, 210, 0), 1));
        assertFalse(((FaceDetector) checker.detector).ready);
        assertEquals(9, checker.checkFrame(picture(320, 210, 0), 1));
        assertTrue(checker.detector.ready);
        assertNotNull(checker.detector.capturedPose);
    }

    @Test
    public void facesTooSmallTooLargeOrTurnedAreToldWhyAndRestartTheRun() {
        assertEquals(10, checker.checkFrame(picture(320, 210, 0), 1));
        assertEquals(3, checker.checkFrame(picture(320, 90, 0), 1));   // 0.3 of the frame
        assertEquals(0, checker.detector.successCount);
        assertEquals(4, checker.checkFrame(picture(320, 130, 0), 1));  // 0.43
        assertEquals(6, checker.checkFrame(picture(320, 280, 0), 1));  // 0.93
        assertEquals(5, checker.checkFrame(picture(320, 330, 0), 1));  // 1.1
        assertEquals(7, checker.checkFrame(picture(560, 150, 0), 1));  // centre outside the frame
        assertEquals(2, checker.checkFrame(picture(320, 210, 60), 1)); // looking aside
        assertEquals(0, checker.detector.successCount);
    }

    @Test
    public void noFaceOrAFaceCutByThePicturesEdgeIsNotMeasured() {
        assertEquals(1, checker.checkFrame(picture(320, 0, 0), 1));
        assertEquals(8, checker.checkFrame(picture(20, 210, 0), 1));
    }
}
