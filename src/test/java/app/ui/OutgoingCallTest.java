/*
 * Robolectric tests that follow an outgoing call from the Dial tab through CallActivity and
 * TalkingService until hang-up. Robolectric records the activities and services the app starts
 * instead of running them, so each test takes the next started intent from the application's
 * shadow and builds that activity or service itself. The call tests then read what the app sent to
 * Voice, the Call it holds through CallManager, the audio manager's state and the ongoing
 * notification. A member added in setUp lets the Dial tab find a name for a typed number.
 */
package app.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.ActionMode;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.twilio.voice.AudioCodec;
import com.twilio.voice.Call;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account.CallManager;
import jp.brinefen.app.AppSession;
import jp.brinefen.app.CallActivity;
import jp.brinefen.app.MainActivity;
import jp.brinefen.app.R;
import jp.brinefen.app.TalkingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5, J6: the Dial tab places a call through Twilio; the in-call screen runs it until hang-up. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest {

    /**
     * Replaced in setUp before each test and closed afterwards.
     */
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = new AppSession().grantPermissions();
        // The member whose number is pasted later; a lookup of that number returns this name with
        // its label.
        session.backend.addMember(session.account, "Sato Hanako", "g1", "Sales", "090-1111-2222");
    }

    @After
    public void tearDown() {
        session.close();
    }

    private Activity openDialTab() throws Exception {
        Activity a = session.loginToHome();
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dial);
        AppSession.settle();
        return a;
    }

    /** Opens the Dial tab, types 031234 and taps call; the call screen's intent is the next started activity. */
    private void placeCall() throws Exception {
        Activity main = openDialTab();
        // The digits 0, 3, 1, 2, 3, 4 build the number "031234".
        for (int k : new int[]{R.id.dial_0, R.id.dial_3, R.id.dial_1, R.id.dial_2, R.id.dial_3, R.id.dial_4}) {
            main.findViewById(k).performClick();
        }
        // The call button starts CallActivity; Robolectric only records the intent, so callers
        // read it back from the application's shadow.
        main.findViewById(R.id.dial_out_going).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void dialTabTypesPastesLooksUpTheNameAndOpensTheCallScreen() throws Exception {
        Activity a = openDialTab();
        for (int k : new int[]{R.id.dial_0, R.id.dial_3, R.id.dial_1, R.id.dial_2}) {
            a.findViewById(k).performClick();
        }
        // Backspace drops the last digit: "0312" becomes "031".
        a.findViewById(R.id.dial_backspace).performClick();
        assertEquals("031", text(a, R.id.dial_number));

        // A long press on the number offers "paste" in a floating menu; the clip replaces the number.
        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("number", "090-1111-2222"));
        // A one-element array lets the lambda below store the ActionMode, since a lambda cannot
        // assign a local variable.
        ActionMode[] menu = new ActionMode[1];
        Window.Callback window = a.getWindow().getCallback();
        // A proxy wraps the window's callback: it records the ActionMode passed to
        // onActionModeStarted and forwards every call to the original callback, so the window
        // works as before.
        a.getWindow().setCallback((Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Window.Callback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onActionModeStarted")) menu[0] = (ActionMode) args[0];
                    return method.invoke(window, args);
                }));
        a.findViewById(R.id.dial_number).performLongClick();
        menu[0].getMenu().performIdentifierAction(menu[0].getMenu().getItem(0).getItemId(), 0);
        assertEquals("090-1111-2222", text(a, R.id.dial_number));
        // A number of ten digits or more shows the contact's name; a member's name carries the label.
        AppSession.waitFor(() -> text(a, R.id.dial_name).equals("Sato Hanako (SUBLINE)"));

        a.findViewById(R.id.dial_out_going).performClick();
        // getNextStartedActivity consumes the recorded intent; callAction defaults to 0 here, so
        // reading 1 shows the app set it.
        Intent started = shadowOf(session.app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("callAction", 0));
        assertEquals("090-1111-2222", started.getStringExtra("number"));
        assertEquals("Sato Hanako (SUBLINE)", started.getStringExtra("name"));
    }

    @Test
    public void dialArgumentsPrefillTheNumberAndAskBeforeCalling() throws Exception {
        MainActivity main = (MainActivity) session.loginToHome();
        // What a click-to-call push does while the app is open (J11).
        main.startCall("0312345678", "Tanaka", "ext-7");
        AppSession.settle();
        assertEquals("0312345678", text(main, R.id.dial_number));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question is the given name followed by さんに発信しますか？.
        assertEquals("Tanakaさんに発信しますか？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.settle();
        Intent started = shadowOf(session.app).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("callAction", 0));
        assertEquals("0312345678", started.getStringExtra("number"));
        // The third argument of startCall is passed through to the call screen as externalCallId.
        assertEquals("ext-7", started.getStringExtra("externalCallId"));
    }

    @Test
    public void aPlacedCallRingsConnectsTakesDigitsAndHangsUp() throws Exception {
        placeCall();
        Intent started = shadowOf(session.app).getNextStartedActivity();
        // setup runs CallActivity through create, start and resume with the recorded intent, as
        // the system would.
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class, started).setup();
        CallActivity a = controller.get();
        AppSession.waitFor(() -> a.findViewById(R.id.in_call_time) != null);
        // Before the call connects, the time view starts with the ringing mark.
        assertTrue(text(a, R.id.in_call_time).startsWith(a.getString(R.string.ringing_mark)));
        AppSession.waitFor(() -> CallManager.Companion.getInstance(null).getCall() != null);
        Call call = CallManager.Companion.getInstance(null).getCall();
        assertEquals(Call.State.CONNECTED, call.getState());

        ConnectOptions sent = Voice.lastConnectOptions();
        assertEquals("tokyo", Voice.getEdge());
        // The typed "031234" is sent as "+8131234": the leading 0 is dropped and +81 is put in
        // front.
        assertEquals("+8131234", sent.getParams().get("To"));
        // A call placed from the keypad sends an empty ExternalCallId.
        assertEquals("", sent.getParams().get("ExternalCallId"));
        assertTrue(sent.getAccessToken().startsWith("twilio-"));
        List<String> codecs = new ArrayList<>();
        for (AudioCodec c : sent.getPreferredAudioCodecs()) {
            codecs.add(c.getName());
        }
        // The codec order is kept: PCMU first, then opus.
        assertEquals(List.of("PCMU", "opus"), codecs);
        assertEquals("031234", text(a, R.id.in_call_number));

        // The timer runs while connected.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After three seconds of looper time the timer reads 00:00:02; the message argument prints
        // the actual text if this fails.
        assertTrue(text(a, R.id.in_call_time), text(a, R.id.in_call_time).endsWith("00:00:02"));
        Intent service = shadowOf(session.app).getNextStartedService();
        assertEquals(TalkingService.class.getName(), service.getComponent().getClassName());
        // The service is built from its recorded start intent and given one start command, after
        // which it posts its foreground notification.
        TalkingService talking = Robolectric.buildService(TalkingService.class, service).create().startCommand(0, 1).get();
        assertEquals("chanel_talking", shadowOf(talking).getLastForegroundNotification().getChannelId());

        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // The silent button toggles the microphone mute; a second tap unmutes it.
        a.findViewById(R.id.in_call_silent).performClick();
        assertTrue(audio.isMicrophoneMute());
        a.findViewById(R.id.in_call_silent).performClick();
        assertFalse(audio.isMicrophoneMute());
        a.findViewById(R.id.in_call_speaker).performClick();
        assertTrue(audio.isSpeakerphoneOn());

        a.findViewById(R.id.in_call_keypad).performClick();
        AppSession.settle();
        // Each keypad tap both appends the digit to the keypad display and sends it to the call.
        a.findViewById(R.id.keypad_1).performClick();
        a.findViewById(R.id.keypad_sharp).performClick();
        assertEquals("1#", text(a, R.id.keypad_number));
        assertEquals("1#", call.getReceivedDigits());
        a.findViewById(R.id.keypad_invisible).performClick();
        AppSession.settle();

        // Hang-up disconnects the call, stops TalkingService and finishes the activity.
        a.findViewById(R.id.in_call_hangup).performClick();
        AppSession.settle();
        assertEquals(Call.State.DISCONNECTED, call.getState());
        assertEquals(TalkingService.class.getName(),
                shadowOf(session.app).getNextStoppedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** Tapping the ongoing-call notification opens the app. */
    @Test
    public void theOngoingCallNotificationOpensTheApp() throws Exception {
        placeCall();
        Robolectric.buildActivity(CallActivity.class, shadowOf(session.app).getNextStartedActivity()).setup();
        // The service may be started after setup returns, so the test polls with peek, which does
        // not consume the intent, before taking it.
        AppSession.waitFor(() -> shadowOf(session.app).peekNextStartedService() != null);
        Intent service = shadowOf(session.app).getNextStartedService();
        TalkingService talking = Robolectric.buildService(TalkingService.class, service).create().startCommand(0, 1).get();
        // The saved intent is the one the notification's PendingIntent would launch.
        Intent tap = shadowOf(shadowOf(talking).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }
}
