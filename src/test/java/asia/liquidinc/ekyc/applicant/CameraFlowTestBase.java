package asia.liquidinc.ekyc.applicant;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.view.TextureView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.verify.ConfigHolderProvider;
import app.verify.GlobalDependencies;
import app.verify.HandlerThreadScheduler;
import app.verify.ProcessorRegistry;
import app.verify.StringPair;
import app.verify.WorkerThread;
import standin.camera.CameraFeed;
import stubs.sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the camera-flow tests (document capture, auto and manual, and face capture) share: the SDK
 * server stand-in with one applicant, the API info pointing at it, one camera (the stand-in feeds it
 * the pictures the tests draw), the activity started with its "liquid_function_arguments" bundle,
 * the preview's surface, letting the session's threads run, and after each test the activity's end,
 * its clean-up and the camera's finalized readers.
 */
public abstract class CameraFlowTestBase<A extends FragmentActivity> {
    protected SdkServer server;
    protected SdkServer.Applicant applicant;
    protected ActivityController<A> controller;
    private SSLSocketFactory sockets;
    private final int lensFacing;
    private final int sensorOrientation;

    protected CameraFlowTestBase(int lensFacing, int sensorOrientation) {
        this.lensFacing = lensFacing;
        this.sensorOrientation = sensorOrientation;
    }

    /** Drops what an earlier screen of this process kept. */
    protected abstract void clearProcessState();

    @Before
    public void startServerAndCamera() throws Exception {
        clearProcessState();
        sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        server = new SdkServer().start().trustThisRun();
        applicant = server.addApplicant("applicant-1", "token-1");
        ConfigHolderProvider.getInstance().config = new StringPair(server.baseUrl(), "token-1");
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, lensFacing);
        shadowOf(camera).set(CameraCharacteristics.SENSOR_ORIENTATION, sensorOrientation);
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720))
                .addOutputSize(new Size(1280, 720))
                .build());
        shadowOf(manager).addCamera("0", camera);
    }

    @After
    public void finishAndStopServer() {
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

    protected static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Starts the activity with its "liquid_function_arguments" bundle and lets it settle. */
    protected A launch(Class<A> activity, Bundle arguments) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity)
                .putExtra("liquid_function_arguments", arguments);
        controller = Robolectric.buildActivity(activity, intent).setup();
        settle();
        return controller.get();
    }

    /** The display gives the preview its surface. */
    protected SurfaceTexture showSurface(TextureView textureView) {
        SurfaceTexture surface = new SurfaceTexture(0);
        textureView.setSurfaceTexture(surface);
        TextureView.SurfaceTextureListener listener = textureView.getSurfaceTextureListener();
        listener.onSurfaceTextureAvailable(surface, 320, 470);
        settle();
        return surface;
    }

    private static void idle(Object thread) {
        HandlerThread worker = thread instanceof WorkerThread ? ((WorkerThread) thread).thread : null;
        Looper looper = worker != null ? worker.getLooper() : null;
        if (looper != null) {
            ShadowLooper shadow = shadowOf(looper);
            try {
                shadow.idle();
            } catch (IllegalStateException e) {
                // The screen may stop the thread (quitSafely) while the test idles it; the thread
                // then ends (hasQuit() is not supported in PAUSED mode).
                try {
                    worker.join(1000);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                }
                if (worker.isAlive()) {
                    throw e;
                }
            }
        }
    }

    /** What the main thread runs after the session's threads in each round of settle(). */
    protected void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the session's threads and the main thread finish what they were given. */
    protected void settle() {
        for (int round = 0; round < 3; round++) {
            for (Object[] group : new Object[][]{ProcessorRegistry.imageProcessors, ProcessorRegistry.imageProcessorsByIndex,
                    ProcessorRegistry.networkMain, ProcessorRegistry.networkSub1, ProcessorRegistry.networkSub2}) {
                for (Object thread : group) {
                    idle(thread);
                }
            }
            idleMainLooper();
        }
    }

    /** The camera shows the picture and delivers one frame of it. */
    protected void frame(Bitmap picture) {
        CameraFeed.show(picture);
        CameraFeed.deliverFrame();
        settle();
    }

    /**
     * Polls (at most tries times: before each, first the step, then a pause, 100 ms on the main
     * thread and settle()) until the condition holds; the uploads run on the session's threads.
     */
    protected void pollUntil(BooleanSupplier done, int tries, long pauseMillis, Runnable step) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            step.run();
            Thread.sleep(pauseMillis);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    protected boolean shown(String tag) {
        return controller.get().getSupportFragmentManager().findFragmentByTag(tag) != null;
    }
}
