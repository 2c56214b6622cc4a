/*
 * Opens ChipReadPositionDetectionActivity the way a user reaches it: a help click on a plain
 * activity yields the start intent, which builds the screen. Each test runs against a local
 * VideoServer; the JDK's default HTTPS factory and the downloader's base URL both point at it. The
 * screen then fetches a clip for the device language, caches it and plays it, or shows the
 * fallback view when the server refuses. The state tests then drive detection through video
 * completions, NFC tag intents and dialog buttons. They read the resulting step and index from the
 * session in SessionHolder.
 */
package asia.liquidinc.ekyc.applicant.document.chip.support;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowVideoView;

import app.res.StringIds;
import app.res.ViewIds;
import app.verify.AttemptOrder;
import app.verify.ChipReadPositionInfoDialog;
import app.verify.ChipReadTimeoutDialogFragment;
import app.verify.ErrorHandler;
import app.verify.GuideOverlayPosition;
import app.verify.NfcVideoDownloader;
import app.verify.PositionState;
import app.verify.ReadPositionHelpClickListener;
import app.verify.ServiceProvider;
import app.verify.StepState;
import stubs.video.VideoServer;
import verify.SessionHolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The read-position help screen, opened from a chip screen's help button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
// The JDK's own TLS talks to the stand-in video host.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChipReadPositionDetectionActivityTest {

    /**
     * Fragment tag under which the screen adds its information dialog; tests look the dialog up by
     * it.
     */
    private static final String INFO = "document.chip.support.ui.ChipReadPositionDetectionInformationDialogFragment";
    /**
     * Fragment tag of the timeout dialog.
     */
    private static final String TIMEOUT = "document.chip.support.ui.ChipReadPositionDetectionTimeoutDialogFragment";

    private VideoServer server;

    @Before
    public void setUp() throws Exception {
        server = new VideoServer();
        // The default factory is process-wide, so the HTTPS connection the screen's downloader
        // opens completes its handshake with the local server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext.getSocketFactory());
        // Static base URL, so every download in these tests is requested from the local server.
        NfcVideoDownloader.videoBaseUrl = server.baseUrl();
        // Both shared instances are cleared before each test. The session asserted later is then
        // the one this screen creates, not one left by an earlier test.
        ServiceProvider.instance = null;
        SessionHolder.instance = null;
    }

    @After
    public void tearDown() {
        // Stops the local server after each test so its port and thread do not outlive the test.
        server.stop();
    }

    private ActivityController<ChipReadPositionDetectionActivity> openFromHelpButton() {
        // The help button sits on a chip screen; a plain activity stands for that screen here.
        Activity chipScreen = Robolectric.buildActivity(Activity.class).setup().get();
        new ReadPositionHelpClickListener().onClick(new View(chipScreen));
        Intent started = shadowOf(chipScreen).getNextStartedActivity();
        // setup runs the create, start and resume steps with the captured intent, which starts the
        // download.
        return Robolectric.buildActivity(ChipReadPositionDetectionActivity.class, started).setup();
    }

    /** Lets the download thread and the screen's checks run until the video or the fallback shows. */
    private static void waitForVideo(ChipReadPositionDetectionActivity activity) throws InterruptedException {
        View video = activity.findViewById(ViewIds.chipReadPositionDetectionVideo);
        View fallback = activity.findViewById(ViewIds.chipReadPositionDetectionFallback);
        // At most 100 rounds of a real 50 ms sleep plus 200 ms of looper time, so it gives up
        // after about 5 s without failing. The caller's visibility assertions then report what
        // went wrong.
        for (int i = 0; i < 100 && video.getVisibility() != View.VISIBLE && fallback.getVisibility() != View.VISIBLE; i++) {
            // Real sleep so the download thread, which the paused looper does not run, can make
            // progress.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static Intent tagIntent() {
        // A mock tag in a TAG_DISCOVERED intent, the form in which the system hands a tag to a
        // running activity.
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag());
    }

    @Test
    public void showsTheGuideWithTheVideoOfTheDevicesLanguageAndATagVibratesToPositionDetected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ChipReadPositionDetectionActivity> controller = openFromHelpButton();
        ChipReadPositionDetectionActivity activity = controller.get();
        waitForVideo(activity);

        // Exactly one request, and its path ends in the language from the class's "ja" qualifier.
        assertEquals(List.of("/nfc-movie/search_nfc_ja.mp4"), server.requests);
        File cached = new File(app.getCacheDir(), "sdkvideotemp.mp4");
        // The cached file holds the server's placeholder bytes for "ja" unchanged, so the download
        // wrote the response body as received.
        assertArrayEquals(VideoServer.placeholder("ja"), Files.readAllBytes(cached.toPath()));
        VideoView video = activity.findViewById(ViewIds.chipReadPositionDetectionVideo);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The video plays from the cached local file's URI rather than from the server.
        assertEquals(Uri.fromFile(cached).toString(), shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.GONE, activity.findViewById(ViewIds.chipReadPositionDetectionFallback).getVisibility());
        assertEquals(app.getString(StringIds.readerPositionDetectorWorking),
                ((TextView) activity.findViewById(ViewIds.headerTitle)).getText().toString());

        // Delivered as a new intent to the resumed screen, the way a tag arrives while it is in
        // front.
        controller.newIntent(tagIntent());
        // Runs the main-thread work the tag posted: vibration, pausing the video and showing the
        // dialog.
        idle();

        // The tag triggers a single 300 ms vibration.
        assertEquals(300, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        ErrorHandler session = SessionHolder.instance;
        // The session's current step becomes POSITION_DETECTED.
        assertEquals(PositionState.POSITION_DETECTED, session.state.step.config);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        ChipReadPositionInfoDialog dialog = (ChipReadPositionInfoDialog) activity.getSupportFragmentManager().findFragmentByTag(INFO);
        // The detected dialog's message is the position-detected string.
        assertEquals(app.getString(StringIds.positionDetectedImage),
                ((TextView) dialog.getDialog().findViewById(ViewIds.dialogMessage)).getText().toString());
    }

    /**
     * The detection state rules: the video played through is a first timeout, the next one a later
     * one, each stopping detection until its dialog's button resumes it; a tag stops it at position
     * detected (further tags change nothing until it is answered), whose second button turns it
     * into position remembered; back while detecting leaves the screen and drops the session.
     */
    @Test
    public void timeoutsTagsAndDialogButtonsMoveTheDetectionState() throws Exception {
        ActivityController<ChipReadPositionDetectionActivity> controller = openFromHelpButton();
        ChipReadPositionDetectionActivity activity = controller.get();
        waitForVideo(activity);
        StepState state = SessionHolder.instance.state;
        VideoView video = activity.findViewById(ViewIds.chipReadPositionDetectionVideo);
        // Index 1 stands for detection in progress before any timeout.
        assertEquals(1, state.index);

        // One round per AttemptOrder value: FIRST must give TIMEOUT_FIRST and every other value
        // TIMEOUT_SECOND_OR_LATER.
        for (AttemptOrder attempt : AttemptOrder.values()) {
            // The shadow never plays the clip, so the completion listener is invoked directly to
            // stand for the video running to its end.
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            idle();
            assertEquals(attempt == AttemptOrder.FIRST ? PositionState.TIMEOUT_FIRST : PositionState.TIMEOUT_SECOND_OR_LATER,
                    state.step.config);
            // While a timeout dialog is open the index is 2, and the video stays paused.
            assertEquals(2, state.index);
            assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
            ChipReadTimeoutDialogFragment timeout = (ChipReadTimeoutDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TIMEOUT);
            // Each attempt's dialog carries the button text resource tied to that AttemptOrder
            // value.
            assertEquals(attempt.buttonText, timeout.buttonTextRes);
            // The timeout dialog's button is found through the app's own R id rather than ViewIds.
            timeout.getDialog().findViewById(app.R.id.timeout_dialog_button).performClick();
            idle();
            // Answering clears the step, returns the index to 1 and restarts the video, so the
            // next round starts from the same state.
            assertNull(state.step);
            assertEquals(1, state.index);
            assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        }

        controller.newIntent(tagIntent());
        idle();
        // A second tag while position detected is still open must leave the dialog and state as
        // they were.
        controller.newIntent(tagIntent());
        idle();
        ChipReadPositionInfoDialog detected = (ChipReadPositionInfoDialog) activity.getSupportFragmentManager().findFragmentByTag(INFO);
        assertEquals(GuideOverlayPosition.POSITION_DETECTED, detected.readMode);
        assertEquals(PositionState.POSITION_DETECTED, state.step.config);
        // The negative button of the detected dialog turns it into the remembered one.
        detected.getDialog().findViewById(ViewIds.dialogNegativeButton).performClick();
        idle();
        ChipReadPositionInfoDialog remembered = (ChipReadPositionInfoDialog) activity.getSupportFragmentManager().findFragmentByTag(INFO);
        assertEquals(GuideOverlayPosition.POSITION_REMEMBERED, remembered.readMode);
        assertEquals(PositionState.POSITION_REMEMBERED, state.step.config);
        // The remembered dialog hides its negative button, so only the positive one can answer it.
        assertEquals(View.GONE, remembered.getDialog().findViewById(ViewIds.dialogNegativeButton).getVisibility());
        // The positive button resumes detection: the step is cleared and the index goes back to 1.
        remembered.getDialog().findViewById(ViewIds.dialogPositiveButton).performClick();
        idle();
        assertNull(state.step);
        assertEquals(1, state.index);

        // Back while detecting finishes the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        // The session is checked only after pause is driven, since Robolectric moves the lifecycle
        // only when told to.
        controller.pause();
        assertNull(SessionHolder.instance);
    }

    private static void idle() {
        // 100 ms of looper time with no real sleep, so only main-thread work already posted or
        // falling due in that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aFailedDownloadShowsTheFallbackView() throws Exception {
        // The server refuses the clip, so the download fails.
        server.unavailable = true;
        ChipReadPositionDetectionActivity activity = openFromHelpButton().get();
        waitForVideo(activity);

        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.chipReadPositionDetectionFallback).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.chipReadPositionDetectionVideo).getVisibility());
        // After a failed download no step is set, so detection waits as before any event.
        assertNull(SessionHolder.instance.state.step);
        // contains rather than equals, so the check holds however many requests were made for that
        // path.
        assertTrue(server.requests.contains("/nfc-movie/search_nfc_ja.mp4"));
    }
}
