package asia.liquidinc.ekyc.applicant.face;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Arrays;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

import asia.liquidinc.ekyc.applicant.CameraFlowTestBase;
import app.res.ViewIds;
import app.res.StringIds;
import app.verify.ArgumentKey;
import app.verify.FaceVerificationFragment;
import app.verify.FaceVerificationType;
import app.verify.ReviewScreenFragment2;
import standin.camera.ShadowFeedCameraDevice;
import standin.camera.ShadowFeedImageReader;
import standin.camera.ShadowYuvAllocation;
import standin.camera.ShadowYuvToRgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face capture through FaceVerificationActivity, started with its "liquid_function_arguments"
 * bundle: the front camera's frames (the camera stand-in shows pictures the test draws) go through
 * the face checks; each liveness step takes its frames when the checks pass, the photos are
 * uploaded to the SDK server stand-in and the activity finishes with the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowFeedImageReader.class, ShadowFeedCameraDevice.class, ShadowYuvAllocation.class, ShadowYuvToRgb.class})
public class FaceVerificationActivityTest extends CameraFlowTestBase<FaceVerificationActivity> {
    public FaceVerificationActivityTest() {
        super(CameraCharacteristics.LENS_FACING_FRONT, 270);
    }

    /** What an earlier face screen of this process kept (its activity drops it on finishing). */
    @Override
    protected void clearProcessState() {
        new FaceVerificationActivity().clearStaticState();
    }

    private FaceVerificationActivity start(FaceVerificationType type, boolean grant) {
        return start(type, grant, false);
    }

    private FaceVerificationActivity start(FaceVerificationType type, boolean grant, boolean review) {
        if (grant) {
            grantCamera();
        }
        Bundle arguments = new Bundle();
        arguments.putBoolean(ArgumentKey.IS_SHOW_REVIEW_SCREEN.key, review);
        arguments.putSerializable(ArgumentKey.FACE_VERIFICATION_TYPE.key, type);
        return launch(FaceVerificationActivity.class, arguments);
    }

    private FaceVerificationFragment fragment() {
        return (FaceVerificationFragment) controller.get().getSupportFragmentManager().findFragmentById(ViewIds.faceVerificationContainer);
    }

    /** The display gives the preview its surface, at the preview's size. */
    private void surfaceReady() {
        FaceVerificationFragment fragment = fragment();
        SurfaceTexture surface = showSurface(fragment.textureView);
        fragment.textureView.getSurfaceTextureListener().onSurfaceTextureSizeChanged(surface, 720, 1280);
        settle();
    }

    /**
     * The front camera's picture (1280x720, the sensor turned 270 degrees): a face of the given width
     * (in the upright picture) at the middle of the face frame, its nose at noseDx from its centre.
     */
    private static Bitmap face(int width, int noseDx) {
        Bitmap picture = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(120, 120, 120));
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(235, 195, 160));
        // Upright (x, y) is (y, 1279 - x) here; the frame's middle is about (360, 526) upright.
        float cx = 1279 - 526, cy = 360, h = width * 1.25f;
        canvas.drawOval(new RectF(cx - h / 2, cy - width / 2f, cx + h / 2, cy + width / 2f), paint);
        paint.setColor(Color.rgb(20, 20, 20));
        canvas.drawCircle(cx, cy + noseDx, width / 12f, paint);
        return picture;
    }

    /** The uploads and the request run on the session's network threads; polls until the screen ends. */
    private void awaitFinish(Activity activity) throws InterruptedException {
        pollUntil(activity::isFinishing, 100, 50, () -> { });
    }

    /** The app's text for a string resource. */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String status() {
        View view = fragment().statusText;
        return view.getVisibility() == View.VISIBLE ? fragment().statusText.getText().toString() : "";
    }

    @Test
    public void theFlashTypeTakesTheFaceThenItsColourFlashesUploadsThemAndFinishesWithTheServersAnswer() throws Exception {
        FaceVerificationActivity activity = start(FaceVerificationType.SELFIE_FLASH, true);
        surfaceReady();
        assertEquals("0", fragment().cameraController.cameraDevice.getId());

        // Three good frames in a row take the face front photo, three more start the flash (the
        // first frame comes before the face frame's place on the picture is known).
        frame(face(340, 0));
        for (int i = 0; i < 6; i++) {
            frame(face(340, 0));
            assertEquals("", status());
        }
        assertEquals(View.VISIBLE, fragment().flashView.getVisibility());
        assertEquals(Color.CYAN, ((ColorDrawable) fragment().flashView.getBackground()).getColor());
        // One frame under each colour: cyan, black, then a random one.
        frame(face(340, 0));
        assertEquals(Color.BLACK, ((ColorDrawable) fragment().flashView.getBackground()).getColor());
        frame(face(340, 0));
        frame(face(340, 0));
        assertEquals(View.GONE, fragment().flashView.getVisibility());
        awaitFinish(activity);
        Map<String, byte[]> photos = server.facePhotos.get(applicant);
        // The sets go on their own threads: the base photo, and the three flashes in one request.
        assertEquals(new HashSet<>(Arrays.asList("base", "flashCyan", "flashBlack", "flashRandom")), photos.keySet());
        assertEquals("/selfie_photos/flash", server.faceRequests.get(applicant).get(0)[0]);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFaceTooSmallOrTurnedIsToldWhyAndNotTaken() {
        start(FaceVerificationType.SELFIE, true);
        surfaceReady();
        frame(face(340, 0));
        frame(face(150, 0));
        assertEquals(string(StringIds.faceTooSmall), status());
        frame(face(230, 0));
        assertEquals(string(StringIds.faceSmall), status());
        frame(face(340, 0));
        assertEquals("", status());
        frame(face(340, 110));
        assertEquals(string(StringIds.faceLookingAway), status());
        for (int i = 0; i < 4; i++) {
            frame(face(150, 0));
        }
        assertEquals(string(StringIds.faceTooSmall), status());
        assertNull(fragment().presenter.actions.imageCheck.trackerHolder.keyProvider.baseBitmap);
        assertFalse(server.facePhotos.containsKey(applicant));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void withoutTheCameraPermissionTheDialogsAskAndARefusalForGoodEndsTheScreen() {
        FaceVerificationActivity activity = start(FaceVerificationType.SELFIE, false);
        assertTrue(shown("common.ui.camera.CameraPermissionDialogFragment"));
        // The user refuses in the system's prompt and asks not to be asked again.
        fragment().onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(shown("common.ui.camera.CameraPermissionRefusedDialogFragment"));
        assertFalse(activity.isFinishing());
        // Closing the refusal dialog ends the screen without a result.
        fragment().onClose();
        settle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** Also the face fragment's own dialogs. */
    @Override
    protected boolean shown(String tag) {
        if (super.shown(tag)) {
            return true;
        }
        return fragment().getChildFragmentManager().findFragmentByTag(tag) != null;
    }

    @Test
    public void theMotionTypeTakesTheFaceThenTheMuscleFrameAndBackEndsAScreenWithoutAResult() throws Exception {
        FaceVerificationActivity activity = start(FaceVerificationType.SELFIE_MOTION, true);
        surfaceReady();
        frame(face(340, 0));
        assertEquals(string(StringIds.faceFront), fragment().instructionText.getText().toString());
        for (int i = 0; i < 3; i++) {
            frame(face(340, 0));
        }
        assertEquals(string(StringIds.muscle), fragment().instructionText.getText().toString());
        for (int i = 0; i < 3; i++) {
            frame(face(340, 0));
        }
        awaitFinish(activity);
        assertEquals(new HashSet<>(Arrays.asList("base", "muscleA")), server.facePhotos.get(applicant).keySet());
        assertEquals("/selfie_photos/motion", server.faceRequests.get(applicant).get(0)[0]);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        controller.pause().stop().destroy();
        FaceVerificationActivity second = start(FaceVerificationType.SELFIE_MOTION, true);
        second.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }

    @Test
    public void withTheReviewScreenTheFrontPhotoIsShownAndGoesUpOnceConfirmed() throws Exception {
        FaceVerificationActivity activity = start(FaceVerificationType.SELFIE, true, true);
        surfaceReady();
        for (int i = 0; i < 4; i++) {
            frame(face(340, 0));
        }
        ReviewScreenFragment2 review = (ReviewScreenFragment2) activity.getSupportFragmentManager()
                .findFragmentByTag("common.ui.ReviewScreenFragment");
        assertTrue(review.capturedBitmap.sameAs(fragment().presenter.actions.imageCheck.trackerHolder.keyProvider.baseBitmap));
        assertFalse(server.facePhotos.containsKey(applicant));
        View root = review.requireView();
        ((CheckBox) root.findViewById(ViewIds.firstCheckBox)).setChecked(true);
        ((CheckBox) root.findViewById(ViewIds.secondCheckBox)).setChecked(true);
        root.findViewById(ViewIds.nextButton).performClick();
        settle();
        frame(face(340, 0));
        awaitFinish(activity);
        assertEquals(new HashSet<>(Arrays.asList("base")), server.facePhotos.get(applicant).keySet());
        assertEquals("/selfie_photos", server.faceRequests.get(applicant).get(0)[0]);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The server is in maintenance while the face is taken: its upload fails. */
    private FaceVerificationActivity takeTheFaceDuringMaintenance() throws Exception {
        server.maintenance = new String[]{"2026-12-16T01:00:00Z", "2026-12-16T03:00:00Z", "Scheduled maintenance", "Back soon"};
        FaceVerificationActivity activity = start(FaceVerificationType.SELFIE, true);
        surfaceReady();
        for (int i = 0; i < 4; i++) {
            frame(face(340, 0));
        }
        return activity;
    }

    @Test
    public void aFailedUploadShowsTheRestartDialogWhoseRestartTakesTheFaceAgain() throws Exception {
        FaceVerificationActivity activity = takeTheFaceDuringMaintenance();
        DialogFragment restart = awaitDialog("face.ui.FaceRestartDialogFragment");
        assertFalse(activity.isFinishing());
        assertFalse(server.faceRequests.containsKey(applicant));
        // Back from maintenance: restart takes the face front again and it goes up.
        server.maintenance = null;
        restart.getDialog().findViewById(ViewIds.dialogPositiveButton).performClick();
        settle();
        assertEquals(string(StringIds.faceFront), fragment().instructionText.getText().toString());
        for (int i = 0; i < 3; i++) {
            frame(face(340, 0));
        }
        awaitFinish(activity);
        assertEquals("/selfie_photos", server.faceRequests.get(applicant).get(0)[0]);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void quittingFromTheRestartDialogEndsTheScreenWithoutAResult() throws Exception {
        FaceVerificationActivity activity = takeTheFaceDuringMaintenance();
        DialogFragment restart = awaitDialog("face.ui.FaceRestartDialogFragment");
        restart.getDialog().findViewById(ViewIds.dialogNegativeButton).performClick();
        awaitFinish(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(fragment().presenter.actions.imageCheck.trackerHolder.keyProvider.baseBitmap);
    }

    @Test
    public void aRefusedRequestShowsTheFatalDialogWhoseButtonEndsTheScreenWithoutAResult() throws Exception {
        // This applicant's face has been verified before: the server refuses a second request.
        List<String[]> earlier = new ArrayList<>();
        earlier.add(new String[]{"/selfie_photos", "{}"});
        server.faceRequests.put(applicant, earlier);
        FaceVerificationActivity activity = start(FaceVerificationType.SELFIE, true);
        surfaceReady();
        for (int i = 0; i < 4; i++) {
            frame(face(340, 0));
        }
        DialogFragment fatal = awaitDialog("face.ui.FaceFatalDialogFragment");
        assertEquals(activity.getString(StringIds.errorTitle),
                ((TextView) fatal.getDialog().findViewById(ViewIds.errorTitle)).getText().toString());
        assertFalse(activity.isFinishing());
        fatal.getDialog().findViewById(ViewIds.errorButton).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(1, server.faceRequests.get(applicant).size());
    }

    /** Polls until the dialog with this tag is shown (the uploads run on the session's threads). */
    private DialogFragment awaitDialog(String tag) throws InterruptedException {
        pollUntil(() -> shown(tag), 100, 50, () -> { });
        return (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag);
    }
}
