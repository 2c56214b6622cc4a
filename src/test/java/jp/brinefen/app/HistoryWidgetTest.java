/*
 * Drives the history home-screen widget as a launcher would. Each test seeds call records in the
 * session's backend and logs in. placeWidget then creates the widget through
 * ShadowAppWidgetManager and binds its ListView to the factory that
 * HistoryWidgetRemoteViewsService returns. placeWidget must come after seeding and login, because
 * the factory loads its data in onDataSetChanged. The list is then measured and laid out so that
 * its rows exist as child views. The tests cover fetching in a fresh process, refreshing after new
 * data, and a tap on a recorded row opening MainActivity on the History tab with the player.
 */
package jp.brinefen.app;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.AudioPlayerFragment;
import app.ui.CallLogAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget: placed through AppWidgetManager, its rows from the service's factory. */
@RunWith(RobolectricTestRunner.class)
public class HistoryWidgetTest {

    /**
     * Made in setUp and closed in tearDown, one per test; it supplies the app, the backend and the
     * account the tests use.
     */
    private AppSession session;
    /**
     * list and factory are set only by placeWidget, so a test reads them only after calling it.
     */
    private ListView list;
    private RemoteViewsService.RemoteViewsFactory factory;

    @Before
    public void setUp() throws Exception {
        // grantPermissions returns an AppSession, and that returned session is the one each test
        // uses.
        session = new AppSession().grantPermissions();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Places the widget and fills its list from the factory, as the launcher does. */
    private void placeWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(session.app));
        // createWidget inflates history_widget under a new widget id, and getViewFor returns that
        // inflated view holding the list.
        int id = widgets.createWidget(HistoryWidget.class, R.layout.history_widget);
        list = widgets.getViewFor(id).findViewById(R.id.historyList);
        // setupService runs the service's lifecycle, and the factory is asked for with the same
        // explicit Intent a host would pass.
        factory = Robolectric.setupService(HistoryWidgetRemoteViewsService.class)
                .onGetViewFactory(new Intent(session.app, HistoryWidgetRemoteViewsService.class));
        // onCreate comes before onDataSetChanged, the order a host uses; getCount and getViewAt
        // are read only after data has been loaded.
        factory.onCreate();
        factory.onDataSetChanged();
        // A plain BaseAdapter relays the factory to the ListView, turning each RemoteViews row
        // into a real view when the list asks for it.
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return factory.getCount();
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return factory.getItemId(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(position);
                // The flag applies the row as an item of a collection widget rather than as a
                // top-level widget view, as the host does for its list rows.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(session.app, parent);
            }
        });
        // Exact 600 by 800 px specs plus layout make the ListView create its child views;
        // getChildAt in text() and in the tests depends on this, and only rows that fit in that
        // height exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
    }

    /**
     * row is a child index of the laid-out list, so it only reaches rows that are currently
     * visible.
     */
    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void theWidgetListsTheHistoryEvenInAFreshProcess() throws Exception {
        // t1 is one minute ago and t2 is 26 hours before t1, so the two rows must differ in both
        // date and time when formatted.
        long t1 = System.currentTimeMillis() - 60_000L, t2 = t1 - 26 * 3600_000L;
        session.backend.addHistory(session.account, new Date(t1), "inbound", "no-answer", "0311112222", 0, false);
        session.backend.addHistory(session.account, new Date(t2), "outbound", "completed", "0333334444", 65, false);
        session.loginToHome();
        // The launcher asks a process of its own, where the app has loaded nothing yet.
        AppSession.resetProcessState();
        placeWidget();

        // Both rows fit in the 800 px list, so the child count equals the number of records.
        assertEquals(2, list.getChildCount());
        // Fetched by the widget's own process, with the saved login.
        assertEquals(2, session.backend.requests().stream().filter(r -> r.startsWith("GET /api/history")).count());
        // The pattern uses the default locale and time zone, so the widget's time text must match
        // exactly this formatting.
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // Rows come newest first: row 0 is the call at t1 and row 1 is the call at t2.
        assertEquals("0311112222", text(0, R.id.widget_row_name));
        assertEquals(f.format(new Date(t1)), text(0, R.id.widget_row_time));
        assertEquals("0333334444", text(1, R.id.widget_row_name));
        assertEquals(f.format(new Date(t2)), text(1, R.id.widget_row_time));
        // Direction: only the outgoing call carries the icon. Status: missed in the missed colour.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.widget_row_direction).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.widget_row_direction).getVisibility());
        // Row 0 is the no-answer call, and its name colour must equal CallLogAdapter's missed
        // colour after Color.parseColor.
        assertEquals(Color.parseColor(CallLogAdapter.Companion.getMissedColor()),
                ((TextView) list.getChildAt(0).findViewById(R.id.widget_row_name)).getCurrentTextColor());
        // getCreatedFromResId gives the drawable resource each status icon was set from:
        // ic_call_missed for no-answer and ic_call_completed for completed.
        assertEquals(R.drawable.ic_call_missed,
                shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.widget_row_status)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_call_completed,
                shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.widget_row_status)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachUpdateOfTheWidgetInTheRunningAppShowsTheHistoryAsItIsThen() throws Exception {
        // This call is two minutes old, so the missed call added later with new Date() is newer
        // and takes row 0.
        session.backend.addHistory(session.account, new Date(System.currentTimeMillis() - 120_000L), "inbound",
                "completed", "0333334444", 20, false);
        session.loginToHome();
        placeWidget();
        assertEquals(1, factory.getCount());

        // A missed call comes in while the app runs; the widget's update asks the factory again.
        session.backend.addHistory(session.account, new Date(), "inbound", "no-answer", "0899990000", 0, false);
        // Calling onDataSetChanged again plays the host's refresh on a widget update; the new
        // count and the first row are then read straight from the factory, not from the laid-out
        // list.
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());
        // list serves only as the parent for inflating the row; the new call at position 0
        // confirms newest-first order after the reload.
        assertEquals("0899990000", ((TextView) factory.getViewAt(0).apply(session.app, list)
                .findViewById(R.id.widget_row_name)).getText().toString());
    }

    @Test
    public void tappingARecordedCallOpensTheHistoryTabWithItsPlayer() throws Exception {
        long now = System.currentTimeMillis();
        session.backend.addHistory(session.account, new Date(now - 60_000L), "inbound", "no-answer", "0311112222", 0, false);
        // The last argument marks this call as recorded; the serial in addHistory's result is what
        // the tap must pass on.
        String serial = session.backend.addHistory(session.account, new Date(now - 120_000L), "inbound", "completed",
                "0333334444", 20, true).getString("serial");
        // The user allowed drawing over other apps, so the permission chain ends and a new screen logs in.
        ShadowSettings.setCanDrawOverlays(true);
        session.loginToHome();
        placeWidget();

        // Position 1 is the recorded call, because the missed call at now minus 60 s is newer and
        // sits at row 0.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The row's click starts its activity on the application, so the intent is taken from the
        // application's shadow.
        Intent tap = shadowOf(session.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(serial, tap.getStringExtra("serial"));

        // MainActivity is started with exactly the intent the tap produced, as the system would
        // start it.
        Activity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        AppSession.waitFor(() -> main.findViewById(R.id.menu_history).isShown());
        assertTrue(nav.getMenu().getItem(MainActivity.Tab.History.getIndex()).isChecked());
        // The player fragment is found by the tag "SELECT NUMBER" as it stands, and it may be
        // added after the tab switch, hence the wait.
        AppSession.waitFor(() -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("SELECT NUMBER") != null);
        AudioPlayerFragment player = (AudioPlayerFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("SELECT NUMBER");
        assertNotNull(player);
        // The fragment's view exists only after its own creation runs, so the wait comes before
        // audio_name is read.
        AppSession.waitFor(() -> player.getView() != null);
        assertEquals("0333334444", ((TextView) player.requireView().findViewById(R.id.audio_name)).getText().toString());
        // Opening the player must leave the History tab on screen.
        assertTrue(main.findViewById(R.id.menu_history).isShown());
    }
}
