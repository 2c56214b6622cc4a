package asia.liquidinc.ekyc.applicant.document.chip.he;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.camera2.CameraCharacteristics;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.time.Duration;

import asia.liquidinc.ekyc.applicant.CameraFlowTestBase;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipResidenceCardView;
import app.res.ViewIds;
import app.verify.CacheCleaner;
import app.verify.CaptureMode;
import app.verify.ChipDataTag;
import app.verify.ChipInputStep;
import app.verify.ChipLayoutState;
import app.verify.ChipVerificationFragment;
import app.verify.ChipVerifyMode;
import app.verify.CropRectData;
import app.verify.DocumentCaptureFragment2;
import app.verify.FlowState;
import app.verify.IdDocumentType;
import app.verify.ProcessorHolder;
import app.verify.ProcessorRegistry;
import app.verify.ResidenceCardReadStep;
import app.verify.SingletonReset;
import app.verify.WorkerThread;
import standin.camera.ShadowFeedCameraDevice;
import standin.camera.ShadowFeedImageReader;
import standin.camera.ShadowYuvAllocation;
import standin.camera.ShadowYuvToRgb;
import standin.card.ResidenceCardStandIn;
import standin.card.ShadowIsoDep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The he flow's capture step: ChipVerificationActivity (a residence card, with the back's photo)
 * reads the card, and once the flow reaches the capture step the reading screen routes to the
 * capture screen (DocumentCaptureFragment2), whose back camera's frames (the camera stand-in shows
 * pictures the test draws, the card where the screen's guide is) are cropped and checked by the
 * card detector until the card's back holds still; it is taken without the shutter, uploaded to the
 * SDK server stand-in and the flow moves on past the capture step; with the review screen, the
 * taken image is shown and the flow waits for the user's answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowIsoDep.class, ShadowFeedImageReader.class, ShadowFeedCameraDevice.class, ShadowYuvAllocation.class, ShadowYuvToRgb.class})
public class ChipCaptureStepTest extends CameraFlowTestBase<ChipVerificationActivity> {
    /** A residence card's back: the card detector's class 5 paper. */
    private static final int BACK = Color.rgb(255, 176, 96);

    public ChipCaptureStepTest() {
        super(CameraCharacteristics.LENS_FACING_BACK, 90);
    }

    /** Drops what an earlier screen kept, as the activity's clean-up does (with the he flow's state). */
    @Override
    protected void clearProcessState() {
        SingletonReset.clearAll();
        CacheCleaner.clear();
    }

    /** The next test's he flow starts from a fresh state too. */
    @After
    public void dropFlowState() {
        CacheCleaner.clear();
    }

    /** The chip reading's worker runs too, and time passes on the main thread. */
    @Override
    protected void idleMainLooper() {
        for (Object thread : ProcessorRegistry.chipProcessors) {
            if (thread instanceof WorkerThread && ((WorkerThread) thread).thread != null) {
                shadowOf(((WorkerThread) thread).thread.getLooper()).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private Fragment screen() {
        return controller.get().getSupportFragmentManager().findFragmentById(ViewIds.liquid_chip_verification_container);
    }

    /** What the camera sees (1280x720, turned 90 degrees): a dark desk and the card in the guide. */
    private static Bitmap picture(DocumentCaptureFragment2 capture, int paper) {
        ChipLayoutState layout = capture.presenter.components.cropProvider.source;
        Bitmap upright = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        upright.eraseColor(Color.rgb(30, 30, 40));
        if (layout.rect2 != null && layout.mode > 0) {
            float k = 720f / layout.mode;
            CropRectData g = layout.rect2;
            float l = g.x * k, t = g.y * k, r = (g.x + g.width) * k, b = (g.y + g.height) * k;
            Canvas canvas = new Canvas(upright);
            Paint paint = new Paint();
            paint.setColor(paper);
            canvas.drawRect(l, t, r, b, paint);
            paint.setColor(Color.rgb(110, 110, 110));
            for (float x = l + 6; x < r - 6; x += 10) {
                canvas.drawRect(x, t + 6, x + 2, b - 6, paint);
            }
        }
        Matrix turn = new Matrix();
        turn.postRotate(270);
        return Bitmap.createBitmap(upright, 0, 0, 720, 1280, turn, false);
    }

    /**
     * Starts the he flow for a residence card with the back's photo and reads the card as the user
     * does (its number typed, the card held): the data are sent, Next on the capture guideline
     * routes to CAPTURE, whose preview gets its surface.
     */
    private DocumentCaptureFragment2 atTheCaptureStep(boolean review) throws Exception {
        grantCamera();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        ResidenceCardStandIn card = new ResidenceCardStandIn().build();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ChipDataTag.FUNCTION_TYPE.qualifiedName, ChipVerifyMode.VERIFY_ID_CHIP);
        arguments.putSerializable(ChipDataTag.DOCUMENT_TYPE.qualifiedName, IdDocumentType.RESIDENCE_CARD);
        arguments.putSerializable(ChipDataTag.VERIFICATION_METHOD.qualifiedName, CaptureMode.COMPLY_CHI);
        arguments.putBoolean(ChipDataTag.IS_CAPTURE_BACK.qualifiedName, true);
        arguments.putBoolean(ChipDataTag.SHOW_REVIEW_SCREEN.qualifiedName, review);
        ChipVerificationActivity host = launch(ChipVerificationActivity.class, arguments);
        shadowOf(NfcAdapter.getDefaultAdapter(host)).setEnabled(true);
        ChipResidenceCardView view = ((ChipVerificationFragment) screen()).residenceCardView;
        HeInputFlowTest.next(() -> view.step == ResidenceCardReadStep.CHIP_READING_GUIDELINE, view.nextButton);
        HeInputFlowTest.enterCardNumber(host, view.inputDataView, ChipInputStep.CHIP_INPUT_RESIDENCE_CARD, card.cardNumber);
        HeInputFlowTest.next(() -> view.nextButton.isEnabled(), view.nextButton);
        HeInputFlowTest.next(() -> view.step == ResidenceCardReadStep.CHIP_READING_EXPLANATION_FIRST, view.nextButton);
        pollUntil(() -> view.step == ResidenceCardReadStep.CHIP_READING_EXPLANATION_SECOND, 50, 10, () -> { });
        controller.newIntent(ShadowIsoDep.tagIntent(card));
        HeInputFlowTest.next(() -> view.step == ResidenceCardReadStep.CHIP_CAPTURE_GUIDELINE, view.nextButton);
        pollUntil(() -> screen() instanceof DocumentCaptureFragment2, 50, 10, () -> { });
        assertEquals("residenceCard", applicant.document.optString("idDocType"));
        DocumentCaptureFragment2 capture = (DocumentCaptureFragment2) screen();
        showSurface(capture.textureView);
        return capture;
    }

    /**
     * Frames of the card's back until it is taken and its upload answered (the upload's retries
     * wait on the session's threads).
     */
    private void holdTheBackUntilTaken(DocumentCaptureFragment2 capture) throws InterruptedException {
        FlowState flow = ProcessorHolder.instance.state;
        for (int i = 0; i < 80 && flow.sendStatus != 3; i++) {
            frame(picture(capture, BACK));
            Thread.sleep(50);
            // The side's instruction shows for 4 s before the card is looked for.
            if (flow.retryCounter.cardCaptureFlow == 6) {
                assertEquals(View.VISIBLE, capture.statusText.getVisibility());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
                settle();
            }
        }
        assertEquals("the upload's answer (capture " + flow.retryCounter.cardCaptureFlow + ", detection "
                + flow.retryCounter.cardDetectionStatus + ", step " + flow.nextStage + ", error " + flow.primaryError + ")", 3, flow.sendStatus);
    }

    @Test
    public void afterTheCardReadTheResidenceCardsBackIsTakenAndUploaded() throws Exception {
        DocumentCaptureFragment2 capture = atTheCaptureStep(false);
        FlowState flow = ProcessorHolder.instance.state;
        holdTheBackUntilTaken(capture);
        assertEquals("Photograph the back", capture.statusText.getText().toString());
        // The card held still in the guide was taken and reached the server as a JPEG of it.
        byte[] jpeg = applicant.photos.get("back");
        Bitmap back = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        long red = 0, blue = 0;
        for (int y = back.getHeight() / 4; y < back.getHeight() * 3 / 4; y++) {
            for (int x = back.getWidth() / 4; x < back.getWidth() * 3 / 4; x++) {
                red += Color.red(back.getPixel(x, y));
                blue += Color.blue(back.getPixel(x, y));
            }
        }
        assertTrue(red > blue * 3 / 2);
        // The capture step is done: the flow goes on to its end and the screen shows the progress
        // of what follows.
        for (int i = 0; i < 5 && capture.progressOverlay.getVisibility() != View.VISIBLE; i++) {
            frame(picture(capture, BACK));
        }
        assertEquals(13, flow.retryCounter.cardCaptureFlow);
        assertEquals(11, flow.nextStage);
        assertEquals(View.VISIBLE, capture.progressOverlay.getVisibility());
    }

    /** The back is taken and uploaded, the camera stops and the taken back is shown for review; the flow waits there. */
    private Fragment reviewOfTheTakenBack(DocumentCaptureFragment2 capture) throws InterruptedException {
        FlowState flow = ProcessorHolder.instance.state;
        holdTheBackUntilTaken(capture);
        for (int i = 0; i < 5 && flow.nextStage != 10; i++) {
            frame(picture(capture, BACK));
        }
        frame(picture(capture, BACK));
        assertEquals(10, flow.nextStage);
        return controller.get().getSupportFragmentManager().findFragmentByTag("common.ui.ReviewScreenFragment");
    }

    /** Next: the review closes, the preview starts again (500 ms later) and the flow goes on. */
    private void nextMovesOn(DocumentCaptureFragment2 capture, Fragment review) {
        review.requireView().findViewById(ViewIds.nextButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        for (int i = 0; i < 5 && capture.progressOverlay.getVisibility() != View.VISIBLE; i++) {
            frame(picture(capture, BACK));
        }
        assertEquals(11, ProcessorHolder.instance.state.nextStage);
        assertEquals(View.VISIBLE, capture.progressOverlay.getVisibility());
        assertFalse(shown("common.ui.ReviewScreenFragment"));
    }

    @Test
    public void withTheReviewScreenTheTakenBackIsShownAndNextMovesOn() throws Exception {
        DocumentCaptureFragment2 capture = atTheCaptureStep(true);
        nextMovesOn(capture, reviewOfTheTakenBack(capture));
    }

    /** Retake (confirmed in its dialog): the capture starts over, takes and uploads the back again, and Next then moves on. */
    @Test
    public void retakeOnTheReviewScreenTakesTheBackAgain() throws Exception {
        DocumentCaptureFragment2 capture = atTheCaptureStep(true);
        FlowState flow = ProcessorHolder.instance.state;
        Fragment review = reviewOfTheTakenBack(capture);
        review.requireView().findViewById(ViewIds.helpButton).performClick();
        settle();
        DialogFragment ask = (DialogFragment) review.getChildFragmentManager().findFragmentByTag("common.ui.ConfirmRetakeDialogFragment");
        ask.requireDialog().findViewById(ViewIds.dialogNegativeButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        assertEquals(9, flow.nextStage);
        applicant.photos.remove("back");
        flow.sendStatus = 0;
        nextMovesOn(capture, reviewOfTheTakenBack(capture));
        assertTrue(applicant.photos.containsKey("back"));
    }
}
