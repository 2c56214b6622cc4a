/*
 * Robolectric tests drive DocumentVerificationActivity from launch to its result, with the camera
 * shadows from the class's Config feeding it frames built from the bitmap that setUp hands to
 * CameraFeed. Each test calls start, which optionally grants the camera and launches the activity
 * with an argument bundle. Most tests then call surfaceReady and framesUntil, which keeps
 * delivering frames until a condition holds. The fragment in the activity's container and the
 * flow's VerificationState are reached through fragment and session. Server, applicant, controller
 * and the polling helpers come from CameraFlowTestBase, and clearProcessState resets the app's
 * singletons through SingletonReset.
 */
package asia.liquidinc.ekyc.applicant.document.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import asia.liquidinc.ekyc.applicant.CameraFlowTestBase;
import app.res.ViewIds;
import app.result.CancelReason;
import app.verify.CaptureMode;
import app.verify.CaptureState;
import app.verify.DocumentCaptureFragment;
import app.verify.DocumentKind;
import app.verify.ExtraKey;
import app.verify.IdDocumentType;
import app.verify.ResultCode;
import app.verify.ReviewScreenFragment2;
import app.verify.SingletonReset;
import app.verify.VerificationErrorCode;
import app.verify.VerificationState;
import standin.camera.CameraFeed;
import standin.camera.ShadowFeedCameraDevice;
import standin.camera.ShadowFeedImageReader;
import standin.camera.ShadowYuvAllocation;
import standin.camera.ShadowYuvToRgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Manual document capture through DocumentVerificationActivity, started with its
 * "liquid_function_arguments" bundle (a health insurance card, whose type takes
 * DocumentCaptureFragment): the back camera's preview (the camera stand-in shows a picture the test draws) with the frame; the
 * shutter takes the page, the review screen shows it, confirming sends the picture to the SDK
 * server stand-in, whose verification answer ends the screen with OK. Without the camera
 * permission the screen asks and, refused for good, offers the settings; back quits; a server that
 * cannot be reached shows the restart dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowFeedImageReader.class, ShadowFeedCameraDevice.class, ShadowYuvAllocation.class, ShadowYuvToRgb.class})
public class DocumentVerificationActivityTest extends CameraFlowTestBase<DocumentVerificationActivity> {
    public DocumentVerificationActivityTest() {
        // The back lens and 90 degrees match card(), which draws the picture as the back sensor
        // turned 90 degrees sees it.
        super(CameraCharacteristics.LENS_FACING_BACK, 90);
    }

    @Override
    protected void clearProcessState() {
        // Hook of CameraFlowTestBase; for this screen the process state to clear is the app's
        // singletons.
        SingletonReset.clearAll();
    }

    @Before
    public void setUp() {
        // Every frame delivered in these tests shows this same picture, and setUp runs before each
        // test, so no test sets it itself.
        CameraFeed.show(card());
    }

    private DocumentVerificationActivity start(boolean grant, boolean review) {
        // The type travels as the enum's ordinal, so the activity maps an int back to a type; the
        // last test passes 99, an int outside the list.
        return start(grant, review, IdDocumentType.HEALTH_INSURANCE_CARD.ordinal());
    }

    private DocumentVerificationActivity start(boolean grant, boolean review, int documentType) {
        // Without the grant the activity starts with no camera permission, which the permission
        // test needs in order to see the asking dialog.
        if (grant) {
            grantCamera();
        }
        Bundle arguments = new Bundle();
        arguments.putInt(ExtraKey.DOCUMENT_TYPE.qualifiedName, documentType);
        // Every start asks for the FRONT capture mode; with it the successful flows end with one
        // photo on the server and a frontImage in the outcome.
        arguments.putInt(ExtraKey.VERIFICATION_METHOD.qualifiedName, CaptureMode.FRONT.ordinal());
        // True puts the review screen between the shutter and the upload; only the first test uses
        // it.
        arguments.putBoolean(ExtraKey.IS_SHOW_REVIEW_SCREEN.qualifiedName, review);
        return launch(DocumentVerificationActivity.class, arguments);
    }

    private DocumentCaptureFragment fragment() {
        // The cast throws if another fragment sits in the container.
        return (DocumentCaptureFragment) controller.get().getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
    }

    /** The display gives the preview its surface. */
    private void surfaceReady() {
        // Tests call this after start and before framesUntil, so the preview has a surface before
        // frames are delivered.
        showSurface(fragment().textureView);
    }

    /** A grey table with a white card on it, as the back camera (turned 90 degrees) sees it. */
    private static Bitmap card() {
        Bitmap picture = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(90, 90, 90));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The white square runs from 440 to 840 across and 160 to 560 down: 400 px on each side,
        // centred on (640, 360), the picture's centre.
        new Canvas(picture).drawRect(440, 160, 840, 560, paint);
        return picture;
    }

    /** Camera frames, with time passing between them, until the condition holds. */
    private void framesUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each poll round delivers one frame through CameraFeed, so the flow only advances as
        // frames arrive.
        pollUntil(done, 150, 10, CameraFeed::deliverFrame);
    }

    private VerificationState session() {
        // The session state sits four fields deep (presenter, its components, the flow, the flow's
        // state holder); the tests read frontProgress and verificationStep from it.
        return fragment().presenter.components.flow.state.state;
    }

    @Test
    public void theShutterTakesThePageTheReviewShowsItAndConfirmingSendsItForVerification() throws Exception {
        DocumentVerificationActivity host = start(true, true);
        surfaceReady();
        assertEquals("0", fragment().cameraController.cameraDevice.getId());
        // The document is opened on the server, the preview is laid out: the front page waits for
        // the shutter, which shows then.
        framesUntil(() -> fragment().captureButton.getVisibility() == View.VISIBLE);
        // The server's document record carries the type's apiName, so the ordinal sent in the
        // bundle reached the server as the right type.
        assertEquals(IdDocumentType.HEALTH_INSURANCE_CARD.apiName, applicant.document.getString("idDocType"));
        assertEquals(6, session().frontProgress.cardCaptureFlow);
        // The frame shows the card guide and the guidance toast the hand with the page's text.
        assertNotNull(fragment().manualFrameView.frameImage.getDrawable());
        assertEquals(View.VISIBLE, fragment().guidanceToastView.getVisibility());
        // A health insurance card is guided with the GENERAL_CARD text.
        assertEquals(host.getString(DocumentKind.GENERAL_CARD.textRes), fragment().guidanceToastView.messageView.getText().toString());
        // Nothing is uploaded before the shutter is pressed.
        assertTrue(applicant.photos.isEmpty());

        fragment().captureButton.performClick();
        settle();
        // Right after the click has run, the shutter is GONE while the page is taken.
        assertEquals(View.GONE, fragment().captureButton.getVisibility());
        // Frames keep arriving after the press; the review screen shows only once the flow has the
        // page.
        framesUntil(() -> shown("common.ui.ReviewScreenFragment"));
        ReviewScreenFragment2 review = (ReviewScreenFragment2) host.getSupportFragmentManager()
                .findFragmentByTag("common.ui.ReviewScreenFragment");
        assertNotNull(review.capturedBitmap);
        // sameAs compares pixels, so the review shows the same picture the image store holds in
        // its fourth path.
        assertTrue(review.capturedBitmap.sameAs(fragment().presenter.imageStore.paths.fourth.bitmap));

        // The test ticks both checkboxes before pressing Next.
        View root = review.requireView();
        ((CheckBox) root.findViewById(ViewIds.firstCheckBox)).setChecked(true);
        ((CheckBox) root.findViewById(ViewIds.secondCheckBox)).setChecked(true);
        root.findViewById(ViewIds.nextButton).performClick();
        settle();
        // Moves the main looper's clock on by 600 ms, so tasks posted with a delay of up to that
        // much run before frames resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        framesUntil(host::isFinishing);
        assertEquals(ResultCode.OK.code, shadowOf(host).getResultCode());
        // One photo reaches the server: the front page, confirmed once.
        assertEquals(1, applicant.photos.size());
        CaptureState outcome = fragment().presenter.components.completionHandler.outcome;
        assertEquals(CancelReason.SUCCESS, outcome.status);
        assertEquals("SE00000", outcome.message);
        assertNotNull(outcome.frontImage);
    }

    @Test
    public void withoutThePermissionTheScreenAsksAndARefusalForGoodOffersTheSettingsThenQuits() {
        DocumentVerificationActivity host = start(false, false);
        assertTrue(shown("common.ui.camera.CameraPermissionDialogFragment"));
        // Calls the fragment's result callback directly, as the system prompt would after a
        // refusal; 200 is the request code passed in.
        fragment().onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(shown("common.ui.camera.CameraPermissionRefusedDialogFragment"));
        assertFalse(host.isFinishing());
        // Closing through onClose ends the screen with CANCEL and records the refusal as the
        // session's step.
        fragment().onClose();
        settle();
        assertEquals(ResultCode.CANCEL.code, shadowOf(host).getResultCode());
        assertTrue(host.isFinishing());
        assertEquals(VerificationErrorCode.CAMERA_PERMISSION_ALREADY_REFUSED, session().verificationStep.step);
    }

    @Test
    public void backQuitsTheCapture() {
        DocumentVerificationActivity host = start(true, false);
        surfaceReady();
        // Back is pressed without any frame delivered, so cancelling needs no capture to have
        // begun.
        host.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertEquals(ResultCode.CANCEL.code, shadowOf(host).getResultCode());
        // The cancel outcome sits in cancelFlow.view, not in the completionHandler that the
        // success test reads.
        CaptureState outcome = fragment().presenter.components.cancelFlow.view;
        assertEquals(CancelReason.USER_CANCEL, outcome.status);
        assertEquals("SE80001", outcome.message);
    }

    @Test
    public void aServerThatCannotBeReachedShowsTheRestartDialog() throws Exception {
        DocumentVerificationActivity host = start(true, false);
        surfaceReady();
        framesUntil(() -> fragment().captureButton.getVisibility() == View.VISIBLE);
        // The server stops only after the shutter shows, so the document was already opened and
        // only the page's upload fails.
        server.stop();
        fragment().captureButton.performClick();
        settle();
        framesUntil(() -> shown("document.common.ui.DocumentRestartDialogFragment"));
        DialogFragment restart = (DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("document.common.ui.DocumentRestartDialogFragment");
        assertNotNull(restart);
        // The session records NETWORK_ERROR and the screen stays open for the restart choice.
        assertEquals(VerificationErrorCode.NETWORK_ERROR, session().verificationStep.step);
        assertFalse(host.isFinishing());
    }

    @Test
    public void afterAnUploadTheServerRefusedRetryingSendsThePageAgainAndFinishes() throws Exception {
        DocumentVerificationActivity host = start(true, false);
        surfaceReady();
        framesUntil(() -> fragment().captureButton.getVisibility() == View.VISIBLE);
        // The server forgets the document: it refuses the page's picture.
        org.json.JSONObject document = applicant.document;
        applicant.document = null;
        fragment().captureButton.performClick();
        settle();
        framesUntil(() -> shown("document.common.ui.DocumentRestartDialogFragment"));
        DialogFragment restart = (DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("document.common.ui.DocumentRestartDialogFragment");
        assertTrue(applicant.photos.isEmpty());
        applicant.document = document;
        // Restart sends the page again without a new shutter press; with the document back the
        // server takes it, giving one photo and OK.
        restart.getDialog().findViewById(ViewIds.dialogPositiveButton).performClick();
        settle();
        framesUntil(host::isFinishing);
        assertEquals(ResultCode.OK.code, shadowOf(host).getResultCode());
        assertEquals(1, applicant.photos.size());
    }

    @Test
    public void aDocumentTypeOutsideTheListEndsAsTheActivitySays() {
        try {
            start(true, false, 99);
            // fail throws AssertionError, which the catch of IllegalStateException does not take,
            // so a start that returns normally fails the test.
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Unexpected value: 99", e.getMessage());
        }
    }
}
