/*
 * Drives CallManager and CallActivity under Robolectric, logged in through AppSession, and checks
 * how a call starts and ends. Every call is opened with the same outgoing-call intent. Each test
 * then steers the main looper, the permissions or the backend's token answer to reach one path:
 * number rewriting, a missing microphone, hanging up while ringing, a far-end hang-up with its
 * sound, and a refused token.
 */
package app.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.twilio.voice.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.brinefen.app.AppSession;
import jp.brinefen.app.CallActivity;
import jp.brinefen.app.R;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that placing a call rests on (J6): number form, the microphone permission, call states. */
@RunWith(RobolectricTestRunner.class)
public class CallRulesTest {

    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = new AppSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private static Intent outgoing(Activity from, String number) {
        // The extras CallActivity reads for an outgoing call; name and externalCallId are left
        // empty.
        return new Intent(from, CallActivity.class).putExtra("callAction", 1).putExtra("number", number)
                .putExtra("name", "").putExtra("externalCallId", "");
    }

    @Test
    public void aNumberStartingWithZeroIsSentAsPlus81WithoutHyphens() {
        CallManager calls = CallManager.Companion.getInstance(session.app);
        // Only a leading 0 is replaced by +81, with its hyphens removed; numbers already in +81
        // form or without a leading 0, such as 110 or +81-3-1234, pass unchanged, hyphens and all.
        String[][] cases = {{"090-1234-5678", "+819012345678"}, {"0312345678", "+81312345678"},
                {"+81312345678", "+81312345678"}, {"110", "110"}, {"+81-3-1234", "+81-3-1234"}};
        for (String[] c : cases) {
            calls.placeCall(c[0], "", (code, msg) -> Unit.INSTANCE);
            // The input number is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], calls.getCallParams().get("To"));
        }
    }

    @Test
    public void withoutTheMicrophoneNoCallIsPlacedAndTheAlertClosesTheScreen() throws Exception {
        Activity main = session.grantPermissions().loginToHome();
        // Denied after the grant, so the microphone is the only permission missing.
        shadowOf(session.app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        CallActivity a = Robolectric.buildActivity(CallActivity.class, outgoing(main, "0312345678")).setup().get();
        AppSession.settle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNull(CallManager.Companion.getInstance(null).getCall());
        // No token was requested, so the microphone check comes before any network step.
        assertFalse(session.backend.requests().contains("POST /api/twilio_token"));
        // button1 is the dialog's positive button; pressing it is what finishes the screen.
        alert.findViewById(android.R.id.button1).performClick();
        AppSession.settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCallHungUpWhileRingingNeverConnects() throws Exception {
        session.grantPermissions();
        Activity main = session.loginToHome();
        CallActivity a;
        // As over a network, the token comes after the call screen is up, so the call rings after that.
        synchronized (session.backend) {
            a = Robolectric.buildActivity(CallActivity.class, outgoing(main, "0312345678")).setup().get();
        }
        // The token arrives on another thread, so real time is polled, for up to ten seconds,
        // until the call object exists.
        long end = System.currentTimeMillis() + 10000;
        while (CallManager.Companion.getInstance(null).getCall() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Call call = CallManager.Companion.getInstance(null).getCall();
        // Main-looper tasks run one at a time so the call stops at RINGING instead of running on
        // to CONNECTED; 100 tasks is the cap.
        for (int i = 0; i < 100 && call.getState() != Call.State.RINGING; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(Call.State.RINGING, call.getState());
        a.findViewById(R.id.in_call_hangup).performClick();
        AppSession.settle();
        assertEquals(Call.State.DISCONNECTED, call.getState());
        // No service was started, since the call never connected.
        assertNull(shadowOf(session.app).getNextStartedService());
        assertTrue(a.isFinishing());
    }

    @Test
    public void whenTheFarEndHangsUpTheDisconnectSoundPlaysBeforeTheScreenCloses() throws Exception {
        session.grantPermissions();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every player reports an 800 ms sound with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(800, 0));
        Activity main = session.loginToHome();
        CallActivity a = Robolectric.buildActivity(CallActivity.class, outgoing(main, "0312345678")).setup().get();
        AppSession.waitFor(() -> CallManager.Companion.getInstance(null).getCall() != null
                && CallManager.Companion.getInstance(null).getCall().getState() == Call.State.CONNECTED);

        CallManager.Companion.getInstance(null).getCall().hangUpFarEnd();
        // After 100 ms the sound has started but the screen is still open; the next second passes
        // the 800 ms mark, and the screen then finishes.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertFalse(a.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }

    @Test
    public void whenNoTokenIsIssuedTheCallScreenClosesWithTheServersMessage() throws Exception {
        Activity main = session.grantPermissions().loginToHome();
        // From here the backend refuses to issue a token, and its message mentions expiry.
        session.backend.expireTokens();
        CallActivity a;
        // As over a network, the answer comes after the call screen is up.
        synchronized (session.backend) {
            a = Robolectric.buildActivity(CallActivity.class, outgoing(main, "0312345678")).setup().get();
        }
        // The screen finishes first, and the server's message is then shown in a dialog.
        AppSession.waitFor(a::isFinishing);
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .contains("expired"));
        assertNull(CallManager.Companion.getInstance(null).getCall());
    }
}
