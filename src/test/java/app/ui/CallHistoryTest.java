/*
 * Exercises the History tab end to end: an AppSession backend is seeded with call records, the
 * test logs in, opens the tab and reads or taps its rows. rows() and texts() turn the RecyclerView
 * into lists of visible strings after forcing a layout at a fixed size, so assertions compare what
 * a user would read. Other tests cover the unread badge and its polling, the tap and long-press
 * menus on a row, pull to refresh with the home-screen widget, and the recording player with its
 * download, sharing and release on Back. openHistoryTab must run before any long press, since it
 * installs the callback that captures the floating menu into actionMode.
 */
package app.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.brinefen.app.AppSession;
import jp.brinefen.app.HistoryWidget;
import jp.brinefen.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The History tab, from the app's start: log in, open the tab, use its rows. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryTest {

    /**
     * One hour in milliseconds, used to place calls relative to now.
     */
    private static final long HOUR = 3600_000L;

    private AppSession session;
    private Activity activity;
    /**
     * Set by the window callback that openHistoryTab installs: the last floating menu a long press
     * started, null until then.
     */
    private ActionMode actionMode;

    @Before
    public void setUp() throws Exception {
        session = new AppSession().grantPermissions();
        // FileProvider keeps its roots for the process, but each test has a new cache directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is reached by reflection; left uncleared, a URI
        // built for a shared file would resolve against an earlier test's directory.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Logs in, keeps the floating menus that rows open, and taps the History tab. */
    private void openHistoryTab() throws Exception {
        activity = session.loginToHome();
        // Wrapping the existing callback keeps the activity's own handling while recording each
        // ActionMode, so tests can read the menu a long press opens.
        activity.getWindow().setCallback(new WindowCallbackWrapper(activity.getWindow().getCallback()) {
            @Override
            public void onActionModeStarted(ActionMode mode) {
                actionMode = mode;
                super.onActionModeStarted(mode);
            }
        });
        // Selecting the item as a user would runs the tab change, and settle lets the list load.
        nav().setSelectedItemId(R.id.navigation_history);
        AppSession.settle();
    }

    private BottomNavigationView nav() {
        return activity.findViewById(R.id.navigation);
    }

    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.history_list);
        // Measuring and laying out at a fixed 1080 by 2400 makes the RecyclerView bind rows for
        // its current data; children exist only for laid-out rows, so nothing below 2400 px would
        // be seen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        return list;
    }

    /** Each row's visible texts, e.g. [2026/01/02] for a date row, [0311112222, 10:00, 00:00:00] for a call. */
    private List<List<String>> rows() {
        // Each call forces a new layout through list(), so the rows reflect data loaded since the
        // last read.
        RecyclerView list = list();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i), new ArrayList<>()));
        }
        return rows;
    }

    private static List<String> texts(View v, List<String> out) {
        // Invisible and gone views are skipped along with their children, so a hidden field, such
        // as the own number on an outgoing call, leaves no entry.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Texts are collected depth first in child order, so a call row reads name, own number,
        // time, duration.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private View row(int position) {
        // The child index equals the row position here only because every row the tests add fits
        // in the fixed layout height.
        return list().getChildAt(position);
    }

    /** A time on an earlier day, so that calls a test places together share their date row. */
    private static long daysAgoAt(int days, int hour, int minute) {
        // Calendar keeps the current milliseconds and uses the default time zone, the same zone
        // day() and time() format in; daysAgoAt(1, 12, 0) is yesterday at 12:00:00.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, -days);
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, minute);
        c.set(java.util.Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    private static String day(long t) {
        return new java.text.SimpleDateFormat("yyyy/MM/dd").format(new Date(t));
    }

    private static String time(long t) {
        return new java.text.SimpleDateFormat("HH:mm").format(new Date(t));
    }

    @Test
    public void theTabListsTheCallsFiltersMissedOnesAndRefreshesOnPull() throws Exception {
        // today is in fact yesterday at 12:00 and earlier the day before at 10:00, so the first
        // two calls share one date row and the third gets another.
        long today = daysAgoAt(1, 12, 0), earlier = daysAgoAt(2, 10, 0);
        // The last two arguments are the duration in seconds and whether the record gets a
        // recording; no-answer marks this call as missed.
        session.backend.addHistory(session.account, new Date(today), "inbound", "no-answer", "0311112222", 0, false);
        // One minute earlier on the same day; 65 seconds shows as 00:01:05.
        session.backend.addHistory(session.account, new Date(today - 60_000L), "outbound", "completed", "0333334444", 65, false);
        session.backend.addHistory(session.account, new Date(earlier), "inbound", "completed", "0355556666", 30, false)
                .put("opponent_disp_number", session.app.getString(R.string.no_name));
        // A member with the outgoing call's number, so that row shows the member's name with the
        // (SUBLINE) suffix instead of the number.
        session.backend.addMember(session.account, "Sato Ken", "g1", "Sales", "0333334444");
        openHistoryTab();
        // A colleague's number shows as the name once the address book has loaded.
        AppSession.waitFor(() -> rows().get(2).get(0).equals("Sato Ken (SUBLINE)"));

        // Rows run newest first: date row, missed incoming, outgoing, then the earlier day's date
        // row and its call.
        List<List<String>> rows = rows();
        // Incoming calls show the account's number that they came in on; outgoing ones hide it.
        String own = session.account.profile.getString("number");
        assertEquals(List.of(day(today)), rows.get(0));
        // The missed call has no duration, so it shows 00:00:00, and it includes the account's own
        // number.
        assertEquals(List.of("0311112222", own, time(today), "00:00:00"), rows.get(1));
        assertEquals(List.of("Sato Ken (SUBLINE)", time(today - 60_000L), "00:01:05"), rows.get(2));
        assertEquals(List.of(day(earlier)), rows.get(3));
        // A caller the backend has no name for shows as the code labels it.
        assertEquals(List.of(session.app.getString(R.string.no_name_display), own, time(earlier), "00:00:30"), rows.get(4));
        // Direction and status: the outgoing call carries its icon, the missed one is in the missed colour.
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.direction_icon).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.direction_icon).getVisibility());
        // Colours are read from CallLogAdapter's companion, so the test follows any change to
        // them; row 1 is missed, row 2 is not.
        assertEquals(Color.parseColor(CallLogAdapter.Companion.getMissedColor()),
                ((TextView) row(1).findViewById(R.id.name_text)).getCurrentTextColor());
        assertEquals(Color.parseColor(CallLogAdapter.Companion.getDefaultColor()),
                ((TextView) row(2).findViewById(R.id.name_text)).getCurrentTextColor());

        // The missed filter keeps only the no-answer call and its date row; the all filter brings
        // back the five rows.
        activity.findViewById(R.id.history_missed).performClick();
        AppSession.settle();
        assertEquals(List.of(List.of(day(today)), List.of("0311112222", own, time(today), "00:00:00")), rows());
        activity.findViewById(R.id.history_all).performClick();
        AppSession.settle();
        assertEquals(5, rows().size());

        // A placed widget gets new views from the refresh (each update sets a new row-tap listener).
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        // A widget placed through ShadowAppWidgetManager renders the HistoryWidget layout, and its
        // list's click listener is kept so the next update can be detected.
        ListView widget = widgets.getViewFor(widgets.createWidget(HistoryWidget.class, R.layout.history_widget))
                .findViewById(R.id.historyList);
        AdapterView.OnItemClickListener widgetBefore = widget.getOnItemClickListener();

        // Placed at the current time, a later day than the others, so the refresh must add a date
        // row and a call row: 5 + 2 = 7.
        long newest = System.currentTimeMillis();
        session.backend.addHistory(session.account, new Date(newest), "outbound", "busy", "0377778888", 0, false);
        pullToRefresh();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.history_swipe);
        // Waits for all three at once: the two new rows, the spinner stopped, and the widget given
        // new views.
        AppSession.waitFor(() -> rows().size() == 7 && !swipe.isRefreshing() && widget.getOnItemClickListener() != widgetBefore);

        // The refresh asks for history from the oldest call shown, in whole seconds: a call at
        // 1,700,000,000,123 ms gives ca_time_from=1700000000.
        String oldest = String.valueOf(earlier / 1000);
        assertTrue(session.backend.requests().toString(),
                session.backend.requests().contains("GET /api/history?ca_time_from=" + oldest));
        // The newest row is outgoing, so it shows no own number; a busy call shows 00:00:00.
        assertEquals(List.of(List.of(day(newest)), List.of("0377778888", time(newest), "00:00:00")), rows().subList(0, 2));
    }

    /**
     * Drags the list down as a finger does. The spinner calls the app's listener when its animation
     * ends, which needs frames that Robolectric doesn't draw, so the listener is called as it would.
     */
    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.history_swipe);
        long t = SystemClock.uptimeMillis();
        // Touch times run from t to t + 1600 and y from 100 to 1500 in 40-pixel steps, a drag long
        // enough for the spinner to start refreshing.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 120; y <= 1500; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 500, 1500, 0));
        // Calling the listener directly would hide a drag that failed to trigger a refresh, so the
        // spinner state is checked first.
        assertTrue(swipe.isRefreshing());
        // mListener is private to SwipeRefreshLayout, so it is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void theUnreadCountIsPolledAsABadgeAndOpeningTheTabMarksItRead() throws Exception {
        long now = System.currentTimeMillis();
        // Two missed calls within the last two hours give a badge of 2 on the History item.
        session.backend.addHistory(session.account, new Date(now - HOUR), "inbound", "no-answer", "0311112222", 0, false);
        session.backend.addHistory(session.account, new Date(now - 2 * HOUR), "inbound", "no-answer", "0333334444", 0, false);
        activity = session.loginToHome();
        // The badge exists only once the first count arrives, so it is waited for before being
        // read.
        AppSession.waitFor(() -> nav().getBadge(R.id.navigation_history) != null);
        assertEquals(2, nav().getBadge(R.id.navigation_history).getNumber());

        // The count is asked again every three minutes.
        session.backend.addHistory(session.account, new Date(), "inbound", "no-answer", "0355556666", 0, false);
        // Advancing the main looper by three minutes runs the next poll, which picks up the third
        // missed call.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        AppSession.waitFor(() -> nav().getBadge(R.id.navigation_history).getNumber() == 3);

        nav().setSelectedItemId(R.id.navigation_history);
        // One second of looper time lets the work that selecting the tab queued on the main thread
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Marking the calls read removes the badge, sends PUT /api/incoming_count and sets the
        // account's unread count in the backend to 0.
        AppSession.waitFor(() -> nav().getBadge(R.id.navigation_history) == null);
        assertTrue(session.backend.requests().contains("PUT /api/incoming_count"));
        assertEquals(0, session.account.unread);
    }

    @Test
    public void aRowOpensTheActionSheetAndItsLongPressCopiesOrFetchesTheRecord() throws Exception {
        // The first call has a formatted number as its display text and the second a name, and
        // that choice decides which copy item the long-press menu offers.
        session.backend.addHistory(session.account, new Date(daysAgoAt(1, 12, 0)), "inbound", "no-answer", "+81311112222", 0, false)
                .put("opponent_disp_number", "03-1111-2222");
        session.backend.addHistory(session.account, new Date(daysAgoAt(1, 11, 0)), "inbound", "completed", "0333334444", 10, false)
                .put("opponent_disp_number", "Reception");
        openHistoryTab();
        FragmentActivity a = (FragmentActivity) activity;

        row(1).performClick();
        AppSession.settle();
        // The sheet is found by its "actionDialog" tag and holds the raw number, not the displayed
        // 03-1111-2222.
        CallActionSheet sheet = (CallActionSheet) a.getSupportFragmentManager().findFragmentByTag("actionDialog");
        assertNotNull(sheet);
        assertEquals("+81311112222", sheet.getToNumber());
        // Dismissed so the long presses below act on the list and not on the sheet.
        sheet.dismiss();
        AppSession.settle();

        // A shown number can be copied as shown; a shown name offers the raw number instead.
        row(1).performLongClick();
        assertEquals(session.app.getString(R.string.copy_displayed_number), actionMode.getMenu().getItem(0).getTitle());
        // Identifier 1 copies the displayed text, 2 the raw number and 3 asks for the record, each
        // acting on the row long-pressed last.
        actionMode.getMenu().performIdentifierAction(1, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("03-1111-2222", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(2).performLongClick();
        assertEquals(session.app.getString(R.string.copy_raw_number), actionMode.getMenu().getItem(0).getTitle());
        actionMode.getMenu().performIdentifierAction(2, 0);
        assertEquals("0333334444", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(1).performLongClick();
        actionMode.getMenu().performIdentifierAction(3, 0);
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog requests the record for the raw number, not the displayed one.
        AppSession.waitFor(() -> session.account.recordRequests.contains("+81311112222"));
        // The + is percent-encoded twice in the path: + becomes %2B, whose % becomes %25, giving
        // %252B.
        assertTrue(session.backend.requests().contains("GET /api/record/%252B81311112222"));
    }

    @Test
    public void aRecordingIsDownloadedPlayedAndShared() throws Exception {
        // Every media source reports a duration of 30 000 ms, which the player shows as -00:00:30.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
        long now = System.currentTimeMillis();
        // true gives the record a recording; its rec_url is kept to build the download paths
        // checked below.
        String rec = session.backend.addHistory(session.account, new Date(now - HOUR), "inbound", "completed", "0311112222", 30, true)
                .getString("rec_url");
        openHistoryTab();
        FragmentActivity a = (FragmentActivity) activity;

        row(1).findViewById(R.id.call_type_icon).performClick();
        AppSession.settle();
        AudioPlayerFragment player = (AudioPlayerFragment) a.getSupportFragmentManager().findFragmentByTag("SELECT NUMBER");
        assertNotNull(player);
        View playerView = player.requireView();
        // The request log is read only after the play button is visible.
        AppSession.waitFor(() -> playerView.findViewById(R.id.audio_play).getVisibility() == View.VISIBLE);
        // The stand-in has no MP3 of it, so the WAV is fetched.
        List<String> requests = session.backend.requests();
        String path = Uri.parse(rec).getPath();
        // The WAV request must come right after the MP3 request: the MP3 is tried first, and when
        // there is none the WAV is fetched.
        assertEquals(requests.indexOf("GET " + path + ".mp3") + 1, requests.indexOf("GET " + path + ".wav"));
        assertEquals("-00:00:30", ((TextView) playerView.findViewById(R.id.audio_remainingtime)).getText().toString());

        playerView.findViewById(R.id.audio_play).performClick();
        // Two seconds of looper time advance the shadow player to 00:00:02.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:00:02", ((TextView) playerView.findViewById(R.id.audio_progresstime)).getText().toString());

        playerView.findViewById(R.id.audio_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's FileProvider authority as a content URI, not as a
        // file path.
        assertEquals("jp.brinefen.app.provider", stream.getAuthority());
        // The provider serves the downloaded WAV: 30 s of 8 kHz 16-bit mono after its 44-byte header.
        try (Cursor c = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)).endsWith(".wav"));
            // 44 + 8000 × 2 × 30 = 480,044 bytes.
            assertEquals(44 + 8000 * 2 * 30, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        playerView.findViewById(R.id.audio_close).performClick();
        AppSession.settle();
        // Closing finishes the player and removes its fragment.
        assertTrue(player.isFinished());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("SELECT NUMBER"));
    }

    /** Leaving the recording player by Back, not its close button, frees the player and the audio mode. */
    @Test
    public void backingOutOfTheRecordingPlayerReleasesItAndRestoresTheAudioMode() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
        session.backend.addHistory(session.account, new Date(System.currentTimeMillis() - HOUR), "inbound", "completed", "0311112222", 30, true);
        openHistoryTab();
        row(1).findViewById(R.id.call_type_icon).performClick();
        AppSession.settle();
        AudioPlayerFragment player = (AudioPlayerFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("SELECT NUMBER");
        View playerView = player.requireView();
        AppSession.waitFor(() -> playerView.findViewById(R.id.audio_play).getVisibility() == View.VISIBLE);
        playerView.findViewById(R.id.audio_play).performClick();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Playing switches the audio mode to in-communication, which Back must undo.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        // Back goes through the dialog's onBackPressed, not the close button used in the other
        // recording test.
        player.requireDialog().onBackPressed();
        AppSession.settle();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        // The fragment's private mediaPlayer is read by reflection; END is the state a MediaPlayer
        // enters after release.
        Field mediaPlayer = AudioPlayerFragment.class.getDeclaredField("mediaPlayer");
        mediaPlayer.setAccessible(true);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) mediaPlayer.get(player)).getState());
    }
}
