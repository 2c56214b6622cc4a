/*
 * Drives the app's push handling from end to end under Robolectric. Each test logs in through an
 * AppSession and hands FBMService a data message built the way Firebase delivers one. It then
 * reads the posted notification, taps it and checks what follows: the screen, a dialog, the widget
 * or the backend requests. Most tests first send the app to the background, so the push becomes a
 * notification. The one foreground test shows the push acting on the visible activity instead.
 * Tapping replays the notification's saved intent the way its launch mode dictates, so the checks
 * cover both onNewIntent delivery and a rebuilt activity.
 */
package jp.brinefen.app.fcm;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.ui.DialFragment;
import jp.brinefen.app.AppSession;
import jp.brinefen.app.HistoryWidget;
import jp.brinefen.app.MainActivity;
import jp.brinefen.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App pushes: Firebase data messages {title, body, subline} handed to FBMService. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * One session per test, opened in setUp with permissions granted and closed in tearDown. The
     * helpers reach the app, the activity controller, the account and the backend log through it.
     */
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = new AppSession().grantPermissions();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so no session leaks into the next test.
        session.close();
    }

    /** Hands the service a data message, as Firebase does. */
    private void push(String title, String body, JSONObject subline) {
        // Title and body are plain data entries. The optional subline is serialized to JSON text,
        // because data message values are strings.
        RemoteMessage.Builder message = new RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("title", title).addData("body", body);
        if (subline != null) {
            message.addData("subline", subline.toString());
        }
        // Each push gets a new service, created through its lifecycle so onCreate has run before
        // the message arrives. Settling afterwards lets posted work finish before callers read
        // notifications or widgets.
        Robolectric.buildService(FBMService.class).create().get().onMessageReceived(message.build());
        AppSession.settle();
    }

    /** Logs in, then leaves the app in the background. */
    private void loginAndLeave() throws Exception {
        session.loginToHome();
        // Pausing and stopping the controller puts the activity in the background without
        // destroying it. The activity stays available for tap to reuse or destroy.
        session.controller.pause().stop();
    }

    private List<Notification> notifications() {
        // Reads every notification posted so far from Robolectric's shadow of the system
        // NotificationManager.
        return shadowOf((NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Taps the notification as Android delivers it to the running task: a single-top MainActivity
     * gets the intent in onNewIntent; otherwise CLEAR_TOP ends it and starts it again with the intent.
     */
    private FragmentActivity tap(Notification n) throws Exception {
        // The PendingIntent's saved intent is what Android would fire. Its component's declared
        // launch mode picks the delivery path below.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        if (session.app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) {
            // In the single-top case the running activity receives the intent in onNewIntent, then
            // restarts and resumes as if brought back to the front.
            session.controller.newIntent(intent).restart().resume();
        } else {
            // Otherwise the old activity is destroyed and a new MainActivity is built from the
            // intent. The session's controller is replaced, so later helpers act on the new
            // activity.
            session.controller.destroy();
            session.controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        }
        // Waits for the main layout, so the caller's checks run against a ready screen.
        AppSession.waitFor(() -> session.shown(R.id.mainLinearLayout));
        return (FragmentActivity) session.controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aMissedCallIsNotifiedUpdatesTheWidgetAndOpensTheRefreshedHistory() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(session.app);
        ShadowAppWidgetManager shadowWidgets = shadowOf(widgets);
        // With this set, the shadow rebuilds the widget's views on every update. getViewFor then
        // reflects the latest RemoteViews, which the stale-widget check relies on.
        shadowWidgets.setAlwaysRecreateViewsDuringUpdate(true);
        int widget = shadowWidgets.createWidget(HistoryWidget.class, R.layout.history_widget_row);
        loginAndLeave();
        // a stale widget: only the push's update brings back the history list
        widgets.updateAppWidget(widget, new RemoteViews(session.app.getPackageName(), R.layout.history_widget_row));
        assertEquals(null, shadowWidgets.getViewFor(widget).findViewById(R.id.historyList));

        push("不在着信", "03-1234-5678", null);
        Notification n = notifications().get(0);
        assertEquals("chanel_missed_call", n.getChannelId());
        assertEquals("不在着信", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("03-1234-5678", n.extras.getString(Notification.EXTRA_TEXT));
        // The history list has returned only through the push's update, because the layout just
        // set lacked it.
        assertNotNull(shadowWidgets.getViewFor(widget).findViewById(R.id.historyList));

        // The request count is taken before the tap so that only requests the tap caused are
        // searched. For example, with 5 requests logged before, only entries from index 5 on
        // count.
        int before = session.backend.requests().size();
        tap(n);
        AppSession.waitFor(() -> session.shown(R.id.menu_history));
        // The history tab is shown and the call tab is not, so the tap chose history over the
        // default tab.
        assertFalse(session.shown(R.id.menu_call));
        assertTrue(session.backend.requests().subList(before, session.backend.requests().size()).contains("GET /api/history"));
    }

    @Test
    public void aNewsPushOpensTheNewsDialogWhoseLinkOpensTheBrowser() throws Exception {
        loginAndLeave();
        push("お知らせ", "新機能のご案内", new JSONObject().put("news", new JSONObject().put("title", "Update")
                .put("message", "We added call recording.").put("linkText", "Read more").put("linkUrl", "https://news.example/rec")));
        Notification n = notifications().get(0);
        assertEquals("channel_news", n.getChannelId());
        assertEquals("お知らせ", n.extras.getString(Notification.EXTRA_TITLE));

        tap(n);
        // The dialog appears after the tap's work settles, so the test polls until the latest
        // dialog exists and is showing.
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog news = ShadowDialog.getLatestDialog();
        assertEquals("Update", ((TextView) news.findViewById(R.id.news_title)).getText().toString());
        assertEquals("We added call recording.", ((TextView) news.findViewById(R.id.news_message)).getText().toString());
        assertEquals("Read more", ((TextView) news.findViewById(R.id.news_link)).getText().toString());
        news.findViewById(R.id.news_link).performClick();
        // The application shadow records the started activity instead of launching a browser, so
        // its action and data can be read back.
        Intent browser = shadowOf(session.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/rec", browser.getDataString());
    }

    @Test
    public void newsWithoutALinkTextGetsTheCloseLabel() throws Exception {
        loginAndLeave();
        // The case under test is an empty linkText together with an empty linkUrl.
        push("お知らせ", "メンテナンス", new JSONObject().put("news", new JSONObject().put("title", "Maintenance")
                .put("message", "Tonight").put("linkText", "").put("linkUrl", "")));
        tap(notifications().get(0));
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.news_link);
        assertEquals(session.app.getString(R.string.close), link.getText().toString());
    }

    /** Of two news notifications, the older one still opens its own news item. */
    @Test
    public void theOlderOfTwoNewsNotificationsOpensItsOwnNews() throws Exception {
        loginAndLeave();
        push("お知らせ", "メンテナンス", new JSONObject().put("news", new JSONObject().put("title", "Maintenance")
                .put("message", "Tonight").put("linkText", "").put("linkUrl", "")));
        push("お知らせ", "新機能のご案内", new JSONObject().put("news", new JSONObject().put("title", "Update")
                .put("message", "We added call recording.").put("linkText", "Read more").put("linkUrl", "https://news.example/rec")));
        Notification older = null;
        for (Notification n : notifications()) {
            // Notifications are told apart by their body text, since both share the same title.
            if ("メンテナンス".equals(n.extras.getString(Notification.EXTRA_TEXT))) older = n;
        }
        // The dialog must show the first push's news. This proves the second push did not replace
        // what the first notification's intent carries.
        tap(older);
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Maintenance", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.news_title)).getText().toString());
    }

    private static final JSONObject CALL_REQUEST;

    static {
        try {
            // The shared click-to-call subline holds an empty icon plus a tel object with number,
            // name and external call id. It is built in a static block because JSONObject.put
            // declares the checked JSONException.
            CALL_REQUEST = new JSONObject().put("icon", "").put("tel", new JSONObject()
                    .put("number", "03-1234-5678").put("name", "Suzuki").put("externalCallId", "ext-42"));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The dial tab must be selected and prefilled. The pushed number appears without its dashes,
     * and the external call id is read back from the DialFragment found among the activity's
     * fragments. A dialog must also be showing.
     */
    private void assertDialPrefilled(FragmentActivity a) {
        AppSession.waitFor(() -> session.shown(R.id.menu_dial));
        assertEquals("0312345678", text(a, R.id.dial_number));
        assertEquals("Suzuki", text(a, R.id.dial_name));
        DialFragment dial = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialFragment) dial = (DialFragment) f;
        }
        assertEquals("ext-42", dial.getExternalCallId());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aClickToCallPushInTheBackgroundNotifiesAndOpensTheDialTabPrefilled() throws Exception {
        loginAndLeave();
        push("発信依頼", "Suzukiさんへ発信してください", CALL_REQUEST);
        Notification n = notifications().get(0);
        assertEquals("channel_outgoing", n.getChannelId());
        assertEquals("発信依頼", n.extras.getString(Notification.EXTRA_TITLE));
        assertDialPrefilled(tap(n));
    }

    @Test
    public void aClickToCallPushInTheForegroundGoesStraightToTheDialTab() throws Exception {
        FragmentActivity a = (FragmentActivity) session.loginToHome();
        push("発信依頼", "Suzukiさんへ発信してください", CALL_REQUEST);
        // In the foreground nothing is posted. The push switches the visible activity straight to
        // the dial tab.
        assertTrue(notifications().isEmpty());
        assertDialPrefilled(a);
    }

    @Test
    public void aPushWhoseSublineOnlyHoldsAnIconIsAMissedCallWithThatIcon() throws Exception {
        loginAndLeave();
        // The icon URL comes from the logged-in account's profile, so the push must fetch it from
        // the backend.
        String icon = session.account.profile.getString("ac_icon");
        push("不在着信", "Demo User", new JSONObject().put("icon", icon));
        Notification n = notifications().get(0);
        assertEquals("chanel_missed_call", n.getChannelId());
        // Scheme and host are stripped to match the request log's path form. An icon at img/a.png
        // under the host is logged as GET /img/a.png.
        assertTrue(session.backend.requests().contains("GET /" + icon.replaceFirst("^http://[^/]+/", "")));
        assertNotNull(n.getLargeIcon());
    }
}
