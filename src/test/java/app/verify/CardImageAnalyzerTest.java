package app.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Auto capture's rules for a frame: where the detected card sits in the guide (the card model runs
 * through the TensorFlow Lite stand-in on the bundled ekyc/card.tflite placeholder) and the image
 * measures (darkness, glare, blur) on card crops that the test draws.
 */
@RunWith(RobolectricTestRunner.class)
public class CardImageAnalyzerTest {
    private static final int PINK = Color.rgb(0xFF, 0xA0, 0xD0); // class 4 of the placeholder model: frame id 6
    private CardImageAnalyzer analyzer;

    @Before
    public void load() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CardImageAnalyzerProvider.instance = null;
        SharedStore.currentStore = null;
        analyzer = CardImageAnalyzerProvider.getInstance(context);
        ((TfliteCardDetector) analyzer.frameSource).loadModel();
    }

    private static void fill(Bitmap bitmap, int left, int top, int right, int bottom, int colour) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                bitmap.setPixel(x, y, colour);
            }
        }
    }

    /** A 300x300 model input with the guide at (30,60)-(270,240) and a card of the given colour. */
    private static DetectionSource frame(int left, int top, int right, int bottom, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 30, 40));
        fill(bitmap, left, top, right, bottom, colour);
        DetectionSource source = new DetectionSource();
        source.cardResult = new RotatableBitmap();
        source.cardResult.bitmap = bitmap;
        source.trimFrameRect = new CropRectData(0, 0, 300, 300);
        source.cardFrameRect = new CropRectData(30, 60, 240, 180);
        source.scaleScreenToCapture = 1f;
        source.scaleCaptureToTfliteInput = 1f;
        return source;
    }

    @Test
    public void aCardFillingTheGuidePassesAndOthersAreToldWhy() {
        DetectionSource inGuide = frame(35, 50, 265, 250, PINK);
        assertEquals(1, analyzer.checkCandidate(6, inGuide));
        assertTrue(inGuide.confidence > 0.5f);
        // Too far away: inside the guide but not covering the middle of the frame.
        assertEquals(3, analyzer.checkCandidate(6, frame(100, 100, 200, 200, PINK)));
        // Too close or off-centre: the card leaves the guide's 5 % margin.
        assertEquals(4, analyzer.checkCandidate(6, frame(0, 0, 290, 290, PINK)));
        // Another side of the card (the model's class 0) or no card at all: nothing for frame 6.
        assertEquals(2, analyzer.checkCandidate(6, frame(35, 50, 265, 250, Color.rgb(0xF0, 0xF0, 0xF0))));
        assertEquals(2, analyzer.checkCandidate(6, frame(0, 0, 0, 0, PINK)));
    }

    /** A 400x300 frame whose card (guide (50,50)-(350,250)) shows text strokes on paper of the given grey. */
    private static DetectionSource card(int paper, int ink, boolean sharp, boolean glare) {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(paper, paper, paper));
        if (sharp) {
            for (int x = 50; x < 350; x += 4) {
                fill(bitmap, x, 50, x + 1, 250, Color.rgb(ink, ink, ink));
            }
        }
        if (glare) {
            // A blown-out spot: a white core with a thin halo fading into the paper.
            fill(bitmap, 156, 126, 224, 174, Color.rgb(225, 225, 225));
            fill(bitmap, 158, 128, 222, 172, Color.rgb(249, 249, 249));
            fill(bitmap, 160, 130, 220, 170, Color.WHITE);
        }
        DetectionSource source = new DetectionSource();
        source.cardResult = new RotatableBitmap();
        source.cardResult.bitmap = bitmap;
        source.trimResult = source.cardResult;
        source.trimFrameRect = new CropRectData(0, 0, 400, 300);
        source.cardFrameRect = new CropRectData(50, 50, 300, 200);
        return source;
    }

    @Test
    public void theImageMeasuresRejectDarkGlaringAndBlurredCards() {
        assertEquals(1, analyzer.analyzeImage(card(200, 20, true, false), false));
        assertEquals(3, analyzer.firstMetricLevel);
        assertEquals(3, analyzer.thirdMetricLevel);
        // Dark: mean luminance under 0.43.
        assertEquals(5, analyzer.analyzeImage(card(80, 10, true, false), false));
        assertEquals(1, analyzer.firstMetricLevel);
        // Glare: a blown-out spot.
        assertEquals(6, analyzer.analyzeImage(card(200, 20, true, true), false));
        assertEquals(1, analyzer.secondMetricLevel);
        // Blurred: no edges, so the Laplacian's variance is low.
        assertEquals(7, analyzer.analyzeImage(card(200, 20, false, false), false));
        assertEquals(1, analyzer.thirdMetricLevel);
    }

    /**
     * A plain card's paper is not glare: no pixel lies above the bright threshold (the paper's own
     * grey) and none reaches 225, so even the back side, which takes only the best rank, passes.
     */
    @Test
    public void plainPaperIsNotTakenForGlareOnTheBack() {
        assertEquals(1, analyzer.analyzeImage(card(200, 20, true, false), true));
        assertEquals(3, analyzer.secondMetricLevel);
    }
}
