package asia.liquidinc.ekyc.applicant.document.common;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import asia.liquidinc.ekyc.applicant.CameraFlowTestBase;
import app.res.ViewIds;
import app.result.CancelReason;
import app.verify.CaptureFragment;
import app.verify.CaptureState;
import app.verify.ChipLayoutState;
import app.verify.ConfigHolderProvider;
import app.verify.CropRectData;
import app.verify.DialogType;
import app.verify.DocumentRestartDialogFragment;
import app.verify.ExtraKey;
import app.verify.IdDocumentType;
import app.verify.SessionHolder3;
import app.verify.SingletonReset;
import app.verify.StringPair;
import app.verify.VerificationErrorCode;
import app.verify.VerificationState;
import standin.camera.ShadowFeedCameraDevice;
import standin.camera.ShadowFeedImageReader;
import standin.camera.ShadowYuvAllocation;
import standin.camera.ShadowYuvToRgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Auto capture of a group-1 document through DocumentVerificationActivity, started with its
 * "liquid_function_arguments" bundle (a driver's licence, front and back, no review screen): the
 * back camera's frames (the camera stand-in shows pictures the test draws, with the card where the
 * screen's guide is) are analysed by the card detector and the image measures; a good frame is
 * taken without the shutter for each side the flow asks for, uploaded to the SDK server stand-in,
 * and once the server's verification answers the activity finishes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowFeedImageReader.class, ShadowFeedCameraDevice.class, ShadowYuvAllocation.class, ShadowYuvToRgb.class})
public class AutoDocumentCaptureTest extends CameraFlowTestBase<DocumentVerificationActivity> {
    /** The front: light paper (the detector's class of a licence front) with print. */
    private static final int FRONT = Color.rgb(222, 222, 222);
    /** The back: pale blue paper (the detector's class of a licence back). */
    private static final int BACK = Color.rgb(150, 190, 240);

    public AutoDocumentCaptureTest() {
        super(CameraCharacteristics.LENS_FACING_BACK, 90);
    }

    @Override
    protected void clearProcessState() {
        SingletonReset.clearAll();
    }

    private DocumentVerificationActivity start(IdDocumentType type, int verificationMethod) {
        grantCamera();
        DocumentVerificationActivity host = open(type, verificationMethod);
        // The display gives the preview its surface: the back camera opens and frames flow.
        showSurface(fragment().textureView);
        return host;
    }

    private DocumentVerificationActivity open(IdDocumentType type, int verificationMethod) {
        Bundle arguments = new Bundle();
        arguments.putInt(ExtraKey.DOCUMENT_TYPE.qualifiedName, type.ordinal());
        arguments.putInt(ExtraKey.VERIFICATION_METHOD.qualifiedName, verificationMethod);
        arguments.putBoolean(ExtraKey.IS_SHOW_REVIEW_SCREEN.qualifiedName, false);
        arguments.putBoolean(ExtraKey.IS_USE_ID_DOCUMENT_VERIFICATION.qualifiedName, false);
        return launch(DocumentVerificationActivity.class, arguments);
    }

    private CaptureFragment fragment() {
        return (CaptureFragment) controller.get().getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
    }

    private VerificationState state() {
        return fragment().presenter.flowState.stateStore.holder.state;
    }

    /** Time passes on the main thread in each round of settle(). */
    @Override
    protected void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * What the camera sees (1280x720, the sensor turned 90 degrees): a dark desk and, where the
     * screen's guide currently is, a card of the given paper, the lower half a shade darker, with
     * printed lines (none: a blurred card), and a blown-out glare spot if asked.
     */
    private Bitmap picture(int paper, boolean print, boolean glare) {
        return picture(paper, print, glare, false);
    }

    private Bitmap picture(int paper, boolean print, boolean glare, boolean tilted) {
        ChipLayoutState layout = fragment().presenter.frameSource;
        Bitmap upright = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        upright.eraseColor(Color.rgb(30, 30, 40));
        if (layout.rect2 != null && layout.mode > 0) {
            float s = 720f / layout.mode;
            CropRectData g = layout.rect2;
            float l = g.x * s, t = g.y * s, r = (g.x + g.width) * s, b = (g.y + g.height) * s;
            if (tilted) {
                // Seen at a slant the card looks two thirds as tall.
                float inset = (b - t) / 6;
                t += inset;
                b -= inset;
            }
            Canvas canvas = new Canvas(upright);
            Paint paint = new Paint();
            paint.setColor(paper);
            canvas.drawRect(l, t, r, b, paint);
            paint.setColor(shade(paper, 97));
            canvas.drawRect(l, (t + b) / 2, r, b, paint);
            paint.setColor(Color.rgb(110, 110, 110));
            for (float x = l + 6; print && x < r - 6; x += 10) {
                canvas.drawRect(x, t + 6, x + 2, b - 6, paint);
            }
            if (glare) {
                paint.setColor(Color.WHITE);
                float cx = (l + r) / 2, cy = (t + b) / 2;
                canvas.drawRect(cx - 60, cy - 40, cx + 60, cy + 40, paint);
            }
        }
        Matrix turn = new Matrix();
        turn.postRotate(270);
        return Bitmap.createBitmap(upright, 0, 0, 720, 1280, turn, false);
    }

    private static int shade(int colour, int percent) {
        return Color.rgb(Color.red(colour) * percent / 100, Color.green(colour) * percent / 100, Color.blue(colour) * percent / 100);
    }

    /** The side instructions and the hand toasts the screen showed. */
    private final StringBuilder titles = new StringBuilder();
    private final StringBuilder toasts = new StringBuilder();

    @Override
    protected void frame(Bitmap picture) {
        super.frame(picture);
        titles.append(title()).append('\n');
        if (fragment().toastView.getVisibility() == View.VISIBLE) {
            toasts.append(fragment().toastView.toastText.getText()).append('\n');
        }
        // A side's instruction shows for 4 s before the side is looked for.
        if (state().frontProgress.cardCaptureFlow == 6 || state().backProgress.cardCaptureFlow == 6
                || state().diagonalProgress.cardCaptureFlow == 6) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            settle();
        }
    }

    private String hint() {
        View view = fragment().hintText;
        return view.getVisibility() == View.VISIBLE ? fragment().hintText.getText().toString() : "";
    }

    @Test
    public void aBlurredOrGlaringCardIsNotTakenAndTheHintSaysWhy() {
        start(IdDocumentType.DRIVER_LICENSE, 9);
        // Until the card is looked for, and while nothing is wrong, no hint shows.
        for (int i = 0; i < 10 && state().frontProgress.cardCaptureFlow < 8; i++) {
            frame(picture(FRONT, true, false));
        }
        assertEquals("", hint());
        // A card without sharp print (a shaken camera) stays untaken.
        for (int i = 0; i < 6; i++) {
            frame(picture(FRONT, false, false));
        }
        assertEquals("Hold the camera still", hint());
        // A blown-out reflection on the card.
        frame(picture(FRONT, true, true));
        frame(picture(FRONT, true, true));
        assertEquals("Avoid reflections on the card", hint());
        // No card in the guide.
        frame(picture(Color.rgb(30, 30, 40), false, false));
        frame(picture(Color.rgb(30, 30, 40), false, false));
        assertEquals("Fit the card to the frame", hint());
        assertEquals(3, state().state);
        assertTrue(state().frontProgress.cardCaptureFlow <= 9);
        assertFalse(applicant.photos.containsKey("front"));
        // Once the card is sharp and clean again, the front is taken and the hint goes.
        for (int i = 0; i < 10 && state().state == 3; i++) {
            frame(picture(FRONT, true, false));
        }
        assertEquals(11, state().state);
        assertEquals("", hint());
    }

    @Test
    public void withoutTheCameraPermissionTheDialogsAskAndARefusalForGoodEndsTheScreen() {
        DocumentVerificationActivity host = open(IdDocumentType.MY_NUMBER_CARD, 9);
        CaptureState outcome = SessionHolder3.instance;
        assertTrue(shown("common.ui.camera.CameraPermissionDialogFragment"));
        // The user refuses in the system's prompt and asks not to be asked again.
        fragment().onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(shown("common.ui.camera.CameraPermissionRefusedDialogFragment"));
        assertFalse(host.isFinishing());
        // Closing the refusal dialog ends the screen without a result.
        fragment().onClose();
        settle();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
        assertEquals(CancelReason.PERMISSION_NOT_ALLOWED, outcome.status);
    }

    @Test
    public void aServerOutOfReachShowsTheRestartDialogAndRestartingStartsTheCaptureOver() {
        // The API info names a host nobody answers on: the document's init fails.
        ConfigHolderProvider.getInstance().config = new StringPair("https://127.0.0.1:1", "token-1");
        start(IdDocumentType.DRIVER_LICENSE, 9);
        frame(picture(FRONT, true, false));
        frame(picture(FRONT, true, false));
        assertEquals(VerificationErrorCode.NETWORK_ERROR, state().verificationStep.step);
        DocumentRestartDialogFragment dialog = (DocumentRestartDialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("document.common.ui.DocumentRestartDialogFragment");
        assertEquals(DialogType.NETWORK_ERROR, dialog.errorCode);
        assertNull(applicant.document);
        // The server is back; the user restarts: the document is inited again and the capture runs.
        ConfigHolderProvider.getInstance().config = new StringPair(server.baseUrl(), "token-1");
        dialog.onPositiveClick();
        settle();
        assertNull(state().verificationStep);
        assertEquals("driverLicense", applicant.document.optString("idDocType"));
        for (int i = 0; i < 20 && state().state <= 3; i++) {
            frame(picture(FRONT, true, false));
        }
        assertEquals(11, state().state);
    }

    /** Restored in a new process (the screen's saved state, the process's holders new), the capture starts again. */
    @Test
    public void restoredInANewProcessTheCaptureStartsAgain() {
        start(IdDocumentType.DRIVER_LICENSE, 9);
        Intent intent = controller.getIntent();
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        clearProcessState();
        controller = Robolectric.buildActivity(DocumentVerificationActivity.class, intent).setup(saved);
        settle();
        showSurface(fragment().textureView);
        for (int i = 0; i < 20 && state().state <= 3; i++) {
            frame(picture(FRONT, true, false));
        }
        assertEquals(11, state().state);
    }

    @Test
    public void backCancelsTheAutoCapture() {
        DocumentVerificationActivity host = start(IdDocumentType.DRIVER_LICENSE, 9);
        CaptureState outcome = SessionHolder3.instance;
        frame(picture(FRONT, true, false));
        host.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
        assertEquals(CancelReason.USER_CANCEL, outcome.status);
        assertEquals("SE80001", outcome.message);
    }

    @Test
    public void withTheTiltedSideTheCardIsTakenFrontThenAtASlantThenBackAndVerified() throws Exception {
        // A photo method with the card's thickness: front, then the card tilted, then the back.
        DocumentVerificationActivity host = start(IdDocumentType.DRIVER_LICENSE, 5);
        for (int i = 0; i < 80 && !host.isFinishing(); i++) {
            int step = state().state;
            frame(step >= 11 ? picture(BACK, true, false) : picture(FRONT, true, false, step >= 7));
            Thread.sleep(20);
        }
        // The hand showed how to tilt the card before the slanted side was looked for.
        assertTrue(toasts.toString().contains("Tilt the card a little so its edge shows"));
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals(new HashSet<>(Arrays.asList("front", "diagonal", "back")), applicant.photos.keySet());
    }

    /** The mean colour of a picture's middle half. */
    private static int[] middleColour(Bitmap bitmap) {
        long[] sum = new long[3];
        int n = 0;
        for (int y = bitmap.getHeight() / 4; y < bitmap.getHeight() * 3 / 4; y++) {
            for (int x = bitmap.getWidth() / 4; x < bitmap.getWidth() * 3 / 4; x++) {
                int p = bitmap.getPixel(x, y);
                sum[0] += Color.red(p);
                sum[1] += Color.green(p);
                sum[2] += Color.blue(p);
                n++;
            }
        }
        return new int[]{(int) (sum[0] / n), (int) (sum[1] / n), (int) (sum[2] / n)};
    }

    private String title() {
        View view = fragment().titleText;
        return view.getVisibility() == View.VISIBLE ? fragment().titleText.getText().toString() : "";
    }

    @Test
    public void aDriversLicenceIsTakenFrontThenBackWithoutTheShutterUploadedAndVerified() throws Exception {
        DocumentVerificationActivity host = start(IdDocumentType.DRIVER_LICENSE, 9);
        CaptureState outcome = SessionHolder3.instance;
        assertEquals("0", fragment().previewController.cameraDevice.getId());
        assertEquals("driverLicense", applicant.document.getString("idDocType"));

        for (int i = 0; i < 20 && state().state <= 3; i++) {
            frame(picture(FRONT, true, false));
        }
        assertTrue(titles.toString().contains("Hold the front of your driver's license inside the frame"));
        // Four frames in a row holding the card take the front; it goes up while the back is asked for.
        assertEquals(11, state().state);
        assertEquals(13, state().frontProgress.cardCaptureFlow);
        for (int i = 0; i < 120 && !host.isFinishing(); i++) {
            Thread.sleep(50);
            frame(picture(BACK, true, false));
        }
        assertTrue(titles.toString().contains("Hold the back of your driver's license inside the frame"));
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // Both sides reached the server as JPEGs of the card: light paper in front, blue at the back.
        Bitmap front = BitmapFactory.decodeByteArray(applicant.photos.get("front"), 0, applicant.photos.get("front").length);
        Bitmap back = BitmapFactory.decodeByteArray(applicant.photos.get("back"), 0, applicant.photos.get("back").length);
        int[] frontColour = middleColour(front);
        int[] backColour = middleColour(back);
        assertTrue(frontColour[0] > 170 && Math.abs(frontColour[0] - frontColour[2]) < 15);
        assertTrue(backColour[2] > backColour[0] + 40);
        assertEquals(CancelReason.SUCCESS, outcome.status);
        assertEquals("SE00000", outcome.message);
        assertNotNull(outcome.frontImage);
        assertNotNull(outcome.backImage);
    }
}
