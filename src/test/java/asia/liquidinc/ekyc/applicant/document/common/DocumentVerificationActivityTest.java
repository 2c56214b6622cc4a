package asia.liquidinc.ekyc.applicant.document.common;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.res.ViewIds;
import app.result.CancelReason;
import app.verify.CaptureMode;
import app.verify.CaptureState;
import app.verify.ConfigHolderProvider;
import app.verify.DocumentCaptureFragment;
import app.verify.DocumentKind;
import app.verify.ExtraKey;
import app.verify.GlobalDependencies;
import app.verify.HandlerThreadScheduler;
import app.verify.IdDocumentType;
import app.verify.ProcessorRegistry;
import app.verify.ResultCode;
import app.verify.ReviewScreenFragment2;
import app.verify.SingletonReset;
import app.verify.StringPair;
import app.verify.VerificationErrorCode;
import app.verify.VerificationState;
import app.verify.WorkerThread;
import standin.camera.CameraFeed;
import standin.camera.ShadowFeedCameraDevice;
import standin.camera.ShadowFeedImageReader;
import standin.camera.ShadowYuvAllocation;
import standin.camera.ShadowYuvToRgb;
import stubs.sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
public class DocumentVerificationActivityTest {
    private SdkServer server;
    private SdkServer.Applicant applicant;
    private SSLSocketFactory sockets;
    private ActivityController<DocumentVerificationActivity> controller;

    @Before
    public void setUp() throws Exception {
        SingletonReset.clearAll();
        sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        server = new SdkServer().start().trustThisRun();
        applicant = server.addApplicant("applicant-1", "token-1");
        ConfigHolderProvider.getInstance().config = new StringPair(server.baseUrl(), "token-1");
        Application app = RuntimeEnvironment.getApplication();
        CameraManager manager = app.getSystemService(CameraManager.class);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720))
                .addOutputSize(new Size(1280, 720))
                .build());
        shadowOf(manager).addCamera("0", back);
        CameraFeed.show(card());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
            // The finishing activity's clean-up (its scheduler stops the session's threads) runs
            // now, not in the next test.
            HandlerThreadScheduler cleanUp = GlobalDependencies.secondaryApi;
            if (cleanUp != null && cleanUp.thread != null) {
                shadowOf(cleanUp.thread.getLooper()).idle();
            }
        }
        CameraFeed.reset();
        // The camera's ImageReaders are finalized here, while this test's Android runtime is still
        // loaded: a later test class's runtime crashes closing them.
        System.gc();
        System.runFinalization();
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
    }

    private DocumentVerificationActivity start(boolean grant, boolean review) {
        return start(grant, review, IdDocumentType.HEALTH_INSURANCE_CARD.ordinal());
    }

    private DocumentVerificationActivity start(boolean grant, boolean review, int documentType) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        Bundle arguments = new Bundle();
        arguments.putInt(ExtraKey.DOCUMENT_TYPE.qualifiedName, documentType);
        arguments.putInt(ExtraKey.VERIFICATION_METHOD.qualifiedName, CaptureMode.FRONT.ordinal());
        arguments.putBoolean(ExtraKey.IS_SHOW_REVIEW_SCREEN.qualifiedName, review);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), DocumentVerificationActivity.class)
                .putExtra("liquid_function_arguments", arguments);
        controller = Robolectric.buildActivity(DocumentVerificationActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    private DocumentCaptureFragment fragment() {
        return (DocumentCaptureFragment) controller.get().getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
    }

    /** The display gives the preview its surface. */
    private void surfaceReady() {
        DocumentCaptureFragment fragment = fragment();
        SurfaceTexture surface = new SurfaceTexture(0);
        fragment.textureView.setSurfaceTexture(surface);
        TextureView.SurfaceTextureListener listener = fragment.textureView.getSurfaceTextureListener();
        listener.onSurfaceTextureAvailable(surface, 320, 470);
        settle();
    }

    /** A grey table with a white card on it, as the back camera (turned 90 degrees) sees it. */
    private static Bitmap card() {
        Bitmap picture = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(90, 90, 90));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        new Canvas(picture).drawRect(440, 160, 840, 560, paint);
        return picture;
    }

    private static void idle(Object thread) {
        if (thread instanceof WorkerThread && ((WorkerThread) thread).thread != null) {
            shadowOf(((WorkerThread) thread).thread.getLooper()).idle();
        }
    }

    private void settle() {
        for (int round = 0; round < 3; round++) {
            for (Object[] group : new Object[][]{ProcessorRegistry.imageProcessors, ProcessorRegistry.imageProcessorsByIndex,
                    ProcessorRegistry.networkMain, ProcessorRegistry.networkSub1, ProcessorRegistry.networkSub2}) {
                for (Object thread : group) {
                    idle(thread);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Camera frames, with time passing between them, until the condition holds. */
    private void framesUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            CameraFeed.deliverFrame();
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    private VerificationState session() {
        return fragment().presenter.components.flow.state.state;
    }

    private boolean shown(String tag) {
        FragmentManager fm = controller.get().getSupportFragmentManager();
        return fm.findFragmentByTag(tag) != null;
    }

    @Test
    public void theShutterTakesThePageTheReviewShowsItAndConfirmingSendsItForVerification() throws Exception {
        DocumentVerificationActivity host = start(true, true);
        surfaceReady();
        assertEquals("0", fragment().cameraController.cameraDevice.getId());
        // The document is opened on the server, the preview is laid out: the front page waits for
        // the shutter, which shows then.
        framesUntil(() -> fragment().captureButton.getVisibility() == View.VISIBLE);
        assertEquals(IdDocumentType.HEALTH_INSURANCE_CARD.apiName, applicant.document.getString("idDocType"));
        assertEquals(6, session().frontProgress.cardCaptureFlow);
        // The frame shows the card guide and the guidance toast the hand with the page's text.
        assertNotNull(fragment().manualFrameView.frameImage.getDrawable());
        assertEquals(View.VISIBLE, fragment().guidanceToastView.getVisibility());
        assertEquals(host.getString(DocumentKind.GENERAL_CARD.textRes), fragment().guidanceToastView.messageView.getText().toString());
        assertTrue(applicant.photos.isEmpty());

        fragment().captureButton.performClick();
        settle();
        assertEquals(View.GONE, fragment().captureButton.getVisibility());
        framesUntil(() -> shown("common.ui.ReviewScreenFragment"));
        ReviewScreenFragment2 review = (ReviewScreenFragment2) host.getSupportFragmentManager()
                .findFragmentByTag("common.ui.ReviewScreenFragment");
        assertNotNull(review.capturedBitmap);
        assertTrue(review.capturedBitmap.sameAs(fragment().presenter.imageStore.paths.fourth.bitmap));

        View root = review.requireView();
        ((CheckBox) root.findViewById(ViewIds.firstCheckBox)).setChecked(true);
        ((CheckBox) root.findViewById(ViewIds.secondCheckBox)).setChecked(true);
        root.findViewById(ViewIds.nextButton).performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        framesUntil(host::isFinishing);
        assertEquals(ResultCode.OK.code, shadowOf(host).getResultCode());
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
        fragment().onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(shown("common.ui.camera.CameraPermissionRefusedDialogFragment"));
        assertFalse(host.isFinishing());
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
        host.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertEquals(ResultCode.CANCEL.code, shadowOf(host).getResultCode());
        CaptureState outcome = fragment().presenter.components.cancelFlow.view;
        assertEquals(CancelReason.USER_CANCEL, outcome.status);
        assertEquals("SE80001", outcome.message);
    }

    @Test
    public void aServerThatCannotBeReachedShowsTheRestartDialog() throws Exception {
        DocumentVerificationActivity host = start(true, false);
        surfaceReady();
        framesUntil(() -> fragment().captureButton.getVisibility() == View.VISIBLE);
        server.stop();
        fragment().captureButton.performClick();
        settle();
        framesUntil(() -> shown("document.common.ui.DocumentRestartDialogFragment"));
        DialogFragment restart = (DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("document.common.ui.DocumentRestartDialogFragment");
        assertNotNull(restart);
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
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Unexpected value: 99", e.getMessage());
        }
    }
}
