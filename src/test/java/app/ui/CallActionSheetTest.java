package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import jp.brinefen.app.AppSession;
import jp.brinefen.app.CallActivity;
import jp.brinefen.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: the action sheet on a History row: call, add contact, add reject, cancel. */
@RunWith(RobolectricTestRunner.class)
public class CallActionSheetTest {

    private static final String NUMBER = "0355556666";
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = new AppSession().grantPermissions();
        session.backend.addHistory(session.account, new Date(), "inbound", "completed", NUMBER, 42, false);
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Taps the History row of NUMBER and returns the sheet's action list. */
    private RecyclerView openSheet(FragmentActivity a) {
        RecyclerView history = a.findViewById(R.id.history_list);
        AppSession.waitFor(() -> rowOf(history) != null);
        rowOf(history).performClick();
        AppSession.waitFor(() -> sheet(a) != null && sheet(a).getView() != null);
        RecyclerView actions = sheet(a).getView().findViewById(R.id.action_sheet_list);
        AppSession.waitFor(() -> actions.getChildCount() > 0);
        return actions;
    }

    private static View rowOf(RecyclerView history) {
        for (int i = 0; i < history.getChildCount(); i++) {
            View row = history.getChildAt(i);
            if (row.isClickable() && row.hasOnClickListeners()) return row;
        }
        return null;
    }

    private static Fragment sheet(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CallActionSheet) return f;
        }
        return null;
    }

    /** The sheet acts on the touch that starts on a row. */
    private static void tap(RecyclerView actions, String label) {
        for (int i = 0; i < actions.getChildCount(); i++) {
            View row = actions.getChildAt(i);
            if (((TextView) row.findViewById(R.id.action_cell_text)).getText().toString().equals(label)) {
                long now = SystemClock.uptimeMillis();
                row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                AppSession.settle();
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    @Test
    public void historyRowSheetAddsARejectAddsAContactCallsAndCancels() throws Exception {
        FragmentActivity a = (FragmentActivity) session.loginToHome();
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_history);
        AppSession.settle();

        tap(openSheet(a), a.getString(R.string.add_reject));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.waitFor(() -> session.account.recordRequests.contains(NUMBER));
        AppSession.waitFor(() -> sheet(a) == null);

        tap(openSheet(a), a.getString(R.string.add_contacts));
        AppSession.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ContactEditFragment);
        assertEquals(NUMBER, a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireArguments().getString("number"));
        a.getSupportFragmentManager().popBackStack();
        AppSession.waitFor(() -> sheet(a) == null);

        tap(openSheet(a), a.getString(R.string.outgoing));
        Intent started = shadowOf(session.app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("callAction", 0));
        assertEquals(NUMBER, started.getStringExtra("number"));
        AppSession.waitFor(() -> sheet(a) == null);

        tap(openSheet(a), a.getString(R.string.cancel));
        AppSession.waitFor(() -> sheet(a) == null);
        assertTrue(session.account.recordRequests.size() == 1);
        assertFalse(shadowOf(session.app).getNextStartedActivity() != null);
    }
}
