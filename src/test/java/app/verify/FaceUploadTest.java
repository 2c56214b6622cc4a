/*
 * Drives PhotoUploader against a local SdkServer that records each uploaded part and each face
 * request per applicant. upload runs one ChallengeTask and reads its callback, and request calls
 * executeRequest for the face request. uploadThroughTheFlow pushes photo sets through
 * PhotoUploadFlow on real worker threads and polls the attempt trackers. setUp builds five
 * solid-colour 64x48 bitmaps so each JPEG can be re-encoded and compared byte for byte, and
 * tearDown restores the HTTPS socket factory it saved.
 */
package app.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubs.sdkserver.SdkServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The face photos' upload (PhotoUploader, ChallengeTask) against the SDK server stand-in: each photo
 * set goes as encrypted parts under a fresh challenge, and the face request is taken once the
 * photos of its type are all there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceUploadTest {
    private SdkServer server;
    private SdkServer.Applicant applicant;
    private SSLSocketFactory sockets;
    private PhotoUploader uploader;
    private KeyProvider keys;
    private BitmapImageConverter jpeg;

    @Before
    public void setUp() throws Exception {
        sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        server = new SdkServer().start().trustThisRun();
        applicant = server.addApplicant("applicant-1", "token-1");
        Context context = RuntimeEnvironment.getApplication();
        jpeg = new BitmapImageConverter(context);
        // The transport uses applicant-1's token, so every upload and request lands on that
        // applicant's records.
        HttpTransport transport = new HttpTransport(new HttpClient(server.baseUrl(), "token-1", new DebugLogger()), "sdk-test");
        // The face type is SELFIE_FLASH, the type whose request the server later records under
        // /selfie_photos/flash.
        uploader = new PhotoUploader(new ServerConfig(false, FaceVerificationType.SELFIE_FLASH), transport, jpeg,
                new CryptoHelper(), new JsonFieldReader(), new ScanFormatter(), new MaintenanceParser(),
                new DateRangeMessageFormatter(context), new AppContextProvider(context), new SessionResultHolder());
        keys = new KeyProvider();
        keys.baseBitmap = frame(Color.rgb(200, 160, 140));
        keys.muscleBitmap = frame(Color.rgb(190, 150, 130));
        keys.flashCyanBitmap = frame(Color.CYAN);
        keys.flashBlackBitmap = frame(Color.BLACK);
        keys.flashRandomBitmap = frame(Color.MAGENTA);
        // requestData is the body sent with the face request; the server records it exactly as
        // sent.
        keys.requestData = "{\"sessionId\":\"s-1\"}";
    }

    @After
    public void tearDown() {
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
    }

    private static Bitmap frame(int color) {
        // A solid colour gives the same JPEG bytes each time it is encoded, which the byte
        // comparisons depend on.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Runs one photo set's upload and returns the error it ended with, or null on success. */
    private Throwable upload(RemoteApi type) {
        // Starts out as an AssertionError, so a task that never calls back is returned as a
        // failure rather than as success.
        Throwable[] outcome = {new AssertionError("no outcome")};
        // The outcome is read as soon as onResult returns, so this helper only sees callbacks made
        // before that return.
        new ChallengeTask(uploader, type, keys).onResult(new ResultHolder4(new CompletionCallback2() {
            @Override
            public void onSuccess() {
                outcome[0] = null;
            }

            @Override
            public void onError(Throwable throwable) {
                outcome[0] = throwable;
            }
        }));
        return outcome[0];
    }

    private List<Object> request() {
        // Errors go into the same list as results, so callers check the type of the first element.
        List<Object> outcome = new ArrayList<>();
        uploader.executeRequest(keys, new CallbackForwarder(new ResultObserver2() {
            @Override
            public void onSuccess(Object result) {
                outcome.add(result);
            }

            @Override
            public void onError(Throwable error) {
                outcome.add(error);
            }
        }));
        return outcome;
    }

    /** Uploads the sets through the face flow (one attempt each, on the SDK's face workers) and waits for them. */
    private List<Integer> uploadThroughTheFlow(RemoteApi... types) throws InterruptedException {
        // attempts collects an AttemptTracker for each started upload, and the flow updates each
        // tracker's attempt state.
        ItemList2 attempts = new ItemList2();
        WorkerThread worker = new WorkerThread("face_test");
        WorkerThread results = new WorkerThread("face_test_results");
        PhotoUploadFlow flow = new PhotoUploadFlow(uploader.settings, new StateMachine(new DebugLogger(), null), uploader,
                new TrackerHolder(new ImageProcessor(jpeg)), worker, worker, worker, results, new StateHolder3(), attempts, null);
        for (RemoteApi type : types) {
            flow.startUpload(type, keys);
        }
        List<Integer> outcome = new ArrayList<>();
        // Polls every 50 ms for up to 10 seconds, rebuilding the list each time from the trackers
        // whose state has moved off 1, until there is one entry per type.
        for (int i = 0; i < 200 && outcome.size() < types.length; i++) {
            Thread.sleep(50);
            outcome.clear();
            for (Object attempt : attempts.items) {
                if (((AttemptTracker) attempt).attempt != 1) {
                    outcome.add(((AttemptTracker) attempt).attempt);
                }
            }
        }
        // Both threads are stopped once polling ends, including on timeout, so no worker outlives
        // the test.
        worker.stop();
        results.stop();
        return outcome;
    }

    @Test
    public void photosGoAsEncryptedPartsAndTheFlashRequestIsTakenOnceTheyAreAllThere() throws Exception {
        // Before any photo the server refuses the request: 400 is a CancelledException.
        assertTrue(request().get(0) instanceof CancelledException);

        // Each attempt ends in state 2 (sent).
        assertEquals(Arrays.asList(2, 2), uploadThroughTheFlow(RemoteApi.BASE, RemoteApi.FLASH));

        Map<String, byte[]> photos = server.facePhotos.get(applicant);
        assertEquals(Arrays.asList("base", "flashCyan", "flashBlack", "flashRandom"), new ArrayList<>(photos.keySet()));
        // The server opened each part with its key and checked its hash; the JPEG qualities are
        // 95 for base, cyan and black, 80 for the random flash.
        assertArrayEquals(jpeg.toJpegBytes(keys.baseBitmap, 95), photos.get("base"));
        assertArrayEquals(jpeg.toJpegBytes(keys.flashCyanBitmap, 95), photos.get("flashCyan"));
        assertArrayEquals(jpeg.toJpegBytes(keys.flashBlackBitmap, 95), photos.get("flashBlack"));
        assertArrayEquals(jpeg.toJpegBytes(keys.flashRandomBitmap, 80), photos.get("flashRandom"));
        // The plain base photo's SHA-256 is kept for the result.
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(photos.get("base"));
        StringBuilder hex = new StringBuilder();
        for (byte b : sha) {
            hex.append(String.format(Locale.US, "%02x", b));
        }
        // label holds the lowercase hex form of the base JPEG's SHA-256, two characters per byte.
        assertEquals(hex.toString(), uploader.photoHolder.result.label);

        // With all the flash parts uploaded, the request that was refused earlier now succeeds.
        List<Object> outcome = request();
        // The success result carries 200 in request.retryCount.
        assertEquals(200, ((RequestWrapper) outcome.get(0)).request.retryCount);
        // The server records each taken request as its path followed by its body.
        String[] taken = server.faceRequests.get(applicant).get(0);
        assertEquals("/selfie_photos/flash", taken[0]);
        assertEquals(keys.requestData, taken[1]);
    }

    @Test
    public void theMuscleSetGoesAloneAsMuscleAAtQuality80() {
        // A null outcome means onSuccess ran.
        assertEquals(null, upload(RemoteApi.MUSCLE));
        assertEquals(Arrays.asList("muscleA"), new ArrayList<>(server.facePhotos.get(applicant).keySet()));
        assertArrayEquals(jpeg.toJpegBytes(keys.muscleBitmap, 80), server.facePhotos.get(applicant).get("muscleA"));
        // The muscle set sends no base photo.
        assertFalse(server.facePhotos.get(applicant).containsKey("base"));
    }

    @Test
    public void duringMaintenanceTheRequestFailsWithItsTitleAndPeriod() {
        // The server's maintenance answer holds a start, an end, a title and a message.
        server.maintenance = new String[]{"2026-12-16T01:00:00Z", "2026-12-16T03:00:00Z", "Scheduled maintenance", "Back soon"};
        CodedException error = (CodedException) request().get(0);
        // The title arrives in errorCode, and errorMessage holds the message followed by a blank
        // line and further text.
        assertEquals("Scheduled maintenance", error.errorCode);
        assertTrue(error.errorMessage, error.errorMessage.startsWith("Back soon\n\n"));
    }
}
