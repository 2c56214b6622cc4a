/*
 * Tests how FBMService handles push data and incoming calls under Robolectric. Messages are built
 * as Firebase would deliver them and passed straight to the service; Twilio call and cancel data
 * drive the incoming-call notification, the wake lock, CallService's ringing and CallActivity.
 * Notification buttons are pressed by applying the notification's RemoteViews and clicking, and
 * the intents they start are read from the app's shadow. The CellularCalls shadow lets answering
 * end an ongoing cellular call, and DeviceContacts answers the phone-number lookup used below
 * Android Q.
 */
package jp.brinefen.app.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.twilio.voice.Call;
import com.twilio.voice.Voice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.AccountManager;
import app.account.CallManager;
import jp.brinefen.app.AppSession;
import jp.brinefen.app.CallActivity;
import jp.brinefen.app.CallService;
import jp.brinefen.app.R;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: incoming calls arrive as Firebase data that Twilio Voice parses; the run plays the push server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IncomingCallTest.CellularCalls.class)
public class IncomingCallTest {

    /** The telephony side: endCall ends the cellular call that is going on. */
    @Implements(TelecomManager.class)
    public static class CellularCalls extends ShadowTelecomManager {
        /**
         * Clearing the in-call flag is what lets the answer test assert that the cellular call is
         * gone; true reports success.
         */
        @Implementation
        @Override
        public boolean endCall() {
            setIsInCall(false);
            return true;
        }
    }

    private AppSession session;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        session = new AppSession().grantPermissions();
        // Kept so the tests can read the posted notifications and the channels through their
        // shadow.
        notifications = (NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        session.close();
    }

    private static FBMService service() {
        // A new service is built and created on each call, but never started; the tests only call
        // its callbacks.
        return Robolectric.buildService(FBMService.class).create().get();
    }

    /** What Firebase does with a data message for this app. */
    private static void push(Map<String, String> data) {
        // Only data is set, as for a data message, so the service sees no notification payload.
        service().onMessageReceived(new RemoteMessage.Builder("subline@fcm.googleapis.com").setData(data).build());
        AppSession.settle();
    }

    /** Twilio's push data for a call to this device. */
    private static Map<String, String> twilio(String type, String sid) {
        // Each call builds a new map, so a test can change its copy without affecting others.
        Map<String, String> data = new HashMap<>();
        data.put("twi_message_type", type);
        data.put("twi_call_sid", sid);
        data.put("twi_from", "+81312345678");
        data.put("twi_to", "client:demo-user");
        data.put("twi_account_sid", "AC0001");
        // The URL-encoded caller parameter gives the name shown on the call screen; removing it
        // forces the contacts lookup.
        data.put("twi_params", "caller=Yamada%20Taro");
        return data;
    }

    private Notification incoming() {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // Only the sound channel counts as the incoming-call notification; null lets tests
            // assert that it was removed.
            if ("chanel_incoming_call_sound".equals(n.getChannelId())) return n;
        }
        return null;
    }

    /** Taps a button of the incoming-call notification; returns the intent it starts. */
    private Intent tap(Notification n, int button) {
        // Applying the RemoteViews builds real views whose buttons send their pending intents when
        // clicked; the activity this starts is then read from the app.
        View shown = n.contentView.apply(session.app, new FrameLayout(session.app));
        shown.findViewById(button).performClick();
        return shadowOf(session.app).getNextStartedActivity();
    }

    @Test
    public void aFreshInstallRegistersItsPushTokenForIncomingCallsAfterLogin() throws Exception {
        session.launch();
        // Before login the new token is only stored locally, under DevicePushToken in DataSave,
        // and not yet sent to the backend.
        service().onNewToken("fcm-fresh-1");
        assertEquals("fcm-fresh-1", session.app.getSharedPreferences("DataSave", 0).getString("DevicePushToken", ""));
        assertNull(session.account.deviceToken);

        session.login(AppSession.SPACE, AppSession.USER, AppSession.PASSWORD);
        // Login must send the stored token to the backend and register it with Voice under the
        // account's Twilio token.
        AppSession.waitFor(() -> "fcm-fresh-1".equals(session.account.deviceToken));
        assertEquals(session.account.twilioToken, Voice.registrations().get("fcm-fresh-1"));

        // A token renewed while logged in is registered at once.
        service().onNewToken("fcm-fresh-2");
        AppSession.waitFor(() -> "fcm-fresh-2".equals(session.account.deviceToken));
        assertEquals(session.account.twilioToken, Voice.registrations().get("fcm-fresh-2"));

        // Logging out undoes the registration (J17).
        AccountManager.Companion.getInstance(null).logout(false, (code, msg) -> Unit.INSTANCE);
        AppSession.waitFor(() -> session.account.deviceToken == null);
        assertFalse(Voice.registrations().containsKey("fcm-fresh-2"));
    }

    @Test
    public void anInviteRingsAndAnswerEndsTheCellularCallThenConnects() throws Exception {
        session.loginToHome();
        TelecomManager telecom = (TelecomManager) session.app.getSystemService(Context.TELECOM_SERVICE);
        // A cellular call is in progress before the invite arrives.
        shadowOf(telecom).setIsInCall(true);

        push(twilio("twilio.voice.call", "CA100"));
        Notification n = incoming();
        assertNotNull(n);
        assertEquals(Notification.CATEGORY_CALL, n.category);
        assertNotNull(n.fullScreenIntent);
        // The latest wake lock must be held while the call rings.
        PowerManager.WakeLock awake = ShadowPowerManager.getLatestWakeLock();
        assertTrue(awake.isHeld());
        // The invite starts CallService, which the test then creates and starts with that same
        // intent, since Robolectric does not run started services by itself.
        Intent ring = shadowOf(session.app).getNextStartedService();
        assertEquals(CallService.class.getName(), ring.getComponent().getClassName());
        ServiceController<CallService> ringing = Robolectric.buildService(CallService.class, ring).create().startCommand(0, 1);
        // The service's foreground notification must use the same layout as the posted one.
        assertEquals(n.contentView.getLayoutId(), shadowOf(ringing.get()).getLastForegroundNotification().contentView.getLayoutId());
        Vibrator vibrator = (Vibrator) session.app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        Intent answer = tap(n, R.id.btn_answer);
        CallActivity a = Robolectric.buildActivity(CallActivity.class, answer).setup().get();
        AppSession.waitFor(() -> CallManager.Companion.getInstance(null).getCall() != null);
        Call call = CallManager.Companion.getInstance(null).getCall();
        assertEquals("CA100", call.getSid());
        assertEquals(Call.State.CONNECTED, call.getState());
        // Answering must have ended the cellular call through the CellularCalls shadow.
        assertFalse(telecom.isInCall());
        // Ringing (here: vibration; the test device has no ringtone) stops with CallService,
        // and its notification goes with the service.
        assertEquals(CallService.class.getName(), shadowOf(session.app).getNextStoppedService().getComponent().getClassName());
        // The stopped service is destroyed by hand, since Robolectric does not destroy a service
        // the test built; only then do vibration, the notification and the wake lock go.
        ringing.destroy();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertNull(incoming());
        assertFalse(awake.isHeld());
        assertEquals("Yamada Taro", ((TextView) a.findViewById(R.id.in_call_name)).getText().toString());

        // A cellular call going off-hook hangs up the app's call.
        shadowOf(telecom).setIsInCall(true);
        TelephonyManager phone = (TelephonyManager) session.app.getSystemService(Context.TELEPHONY_SERVICE);
        // The off-hook state comes after the in-call flag, and the app reacts to it by
        // disconnecting its call.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        AppSession.settle();
        assertEquals(Call.State.DISCONNECTED, call.getState());
        assertTrue(a.isFinishing());
    }

    @Test
    public void rejectRemovesTheNotificationAndClosesTheCallScreen() throws Exception {
        session.loginToHome();
        push(twilio("twilio.voice.call", "CA200"));
        Notification n = incoming();
        Intent reject = tap(n, R.id.btn_reject);
        // The reject button's intent carries the action code that CallActivity reads to close
        // without answering.
        assertEquals(4, reject.getIntExtra("callAction", 0));
        CallActivity a = Robolectric.buildActivity(CallActivity.class, reject).setup().get();
        assertNull(incoming());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(a.isFinishing());
        // A rejected call leaves no current call in CallManager.
        assertNull(CallManager.Companion.getInstance(null).getCall());
    }

    @Test
    public void aCancelledInviteStopsRingingRemovesTheNotificationAndClosesTheCallScreen() throws Exception {
        session.loginToHome();
        push(twilio("twilio.voice.call", "CA300"));
        // On a locked screen the full-screen intent opens the call screen.
        Intent full = shadowOf(incoming().fullScreenIntent).getSavedIntent();
        // The call screen must show the caller's name from the push parameters, and the number in
        // domestic form, with the country code replaced by a leading zero.
        CallActivity a = Robolectric.buildActivity(CallActivity.class, full).setup().get();
        AppSession.settle();
        assertEquals("Yamada Taro", ((TextView) a.findViewById(R.id.in_call_name)).getText().toString());
        assertEquals("0312345678", ((TextView) a.findViewById(R.id.in_call_number)).getText().toString());
        // Clears what the invite started, so only the cancel's effects are seen afterward.
        shadowOf(session.app).clearStartedServices();

        push(twilio("twilio.voice.cancel", "CA300"));
        // The cancel must close the open screen, remove the notification, release the wake lock
        // and stop CallService.
        assertTrue(a.isFinishing());
        assertNull(incoming());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(CallService.class.getName(), shadowOf(session.app).getNextStoppedService().getComponent().getClassName());
    }

    /** A caller who hangs up before the call screen opens leaves no incoming-call notification. */
    @Test
    public void aCancelBeforeTheCallScreenOpensRemovesTheNotification() throws Exception {
        session.loginToHome();
        push(twilio("twilio.voice.call", "CA310"));
        assertNotNull(incoming());

        // With no call screen open, the cancel alone must still remove the notification.
        push(twilio("twilio.voice.cancel", "CA310"));
        assertNull(incoming());
    }

    @Test
    public void onlyTwilioDataIsACallTitledPushesAreNot() throws Exception {
        session.loginToHome();
        // A push with title and body but no Twilio keys must neither post the incoming-call
        // notification nor start CallService.
        Map<String, String> missed = new HashMap<>();
        missed.put("title", "Missed call");
        missed.put("body", "0312345678");
        push(missed);
        assertNull(incoming());
        assertNull(shadowOf(session.app).getNextStartedService());

        push(twilio("twilio.voice.call", "CA400"));
        assertNotNull(incoming());
    }

    @Test
    public void theIncomingChannelRingsByItselfAndReplacesTheOldOne() throws Exception {
        session.loginToHome();
        // Creates the older channel first, so the push must delete it while setting up its own.
        notifications.createNotificationChannel(new NotificationChannel("chanel_incoming_call", "old", NotificationManager.IMPORTANCE_HIGH));
        push(twilio("twilio.voice.call", "CA500"));
        assertNull(notifications.getNotificationChannel("chanel_incoming_call"));
        NotificationChannel channel = notifications.getNotificationChannel("chanel_incoming_call_sound");
        // The new channel is high importance but has no sound and no vibration, since CallService
        // does the ringing.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
    }

    /** The device's address book, as far as the phone-number lookup goes. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers only a phone lookup for the one number the test uses; any other query gets
            // an empty cursor, so nothing matches.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.CONTACT_ID});
            if (uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())
                    && "0312345678".equals(uri.getLastPathSegment())) {
                c.addRow(new Object[]{"Suzuki Ichiro", 1});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void belowAndroidQTheCallScreenOpensAtOnceNamesTheCallerAndPicksUp() throws Exception {
        // Registers the provider under the contacts authority, so the app's phone lookup reaches
        // it.
        Robolectric.buildContentProvider(DeviceContacts.class).create(ContactsContract.AUTHORITY);
        session.loginToHome();
        Map<String, String> invite = twilio("twilio.voice.call", "CA600");
        // Without the caller parameter, the shown name must come from the contacts lookup.
        invite.remove("twi_params");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to Android P so the service takes its path for versions before Q; the
        // finally puts it back even if push throws, so other tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            push(invite);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below Q no notification is posted; CallActivity is started directly with its action
        // extra.
        assertNull(incoming());
        Intent started = shadowOf(session.app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("callAction", 0));
        CallActivity a = Robolectric.buildActivity(CallActivity.class, started).setup().get();
        AppSession.settle();
        assertEquals("Suzuki Ichiro", ((TextView) a.findViewById(R.id.in_call_name)).getText().toString());

        // Picking up on the screen must connect the invited call and show the hang-up button.
        a.findViewById(R.id.pickup_button).performClick();
        AppSession.waitFor(() -> CallManager.Companion.getInstance(null).getCall() != null);
        assertEquals("CA600", CallManager.Companion.getInstance(null).getCall().getSid());
        assertNotNull(a.findViewById(R.id.in_call_hangup));
    }
}
