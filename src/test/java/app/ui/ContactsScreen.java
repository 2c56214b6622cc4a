package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import jp.brinefen.app.AppSession;
import jp.brinefen.app.R;

/** What a user sees and taps on the Contacts tab, for the contact tests. */
final class ContactsScreen {
    private final Activity a;

    ContactsScreen(Activity a) {
        this.a = a;
    }

    /** Taps the Contacts tab in the bottom navigation and waits for its list. */
    ContactsScreen open() {
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_contacts);
        AppSession.waitFor(() -> !rows().isEmpty());
        return this;
    }

    /** Goes to the Home tab and back, which refreshes the list from what the app holds. */
    ContactsScreen reopen() {
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        AppSession.settle();
        return open();
    }

    void tap(int id) {
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        }
        v.performClick();
        AppSession.settle();
    }

    /** Picks an entry of the drawer's menu, as a tap on it does. */
    void drawer(int itemId) {
        NavigationView drawer = a.findViewById(R.id.left_drawer);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        AppSession.settle();
    }

    List<String> drawerTitles() {
        NavigationView drawer = a.findViewById(R.id.left_drawer);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            out.add(String.valueOf(drawer.getMenu().getItem(i).getTitle()));
        }
        return out;
    }

    RecyclerView list() {
        return a.findViewById(R.id.contact_list);
    }

    /** The rows shown, top to bottom: names of contacts, and headers as "[title]". */
    List<String> rows() {
        RecyclerView list = list();
        List<String> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.list_header_title);
            TextView name = row.findViewById(R.id.cell_name);
            out.add(header != null ? "[" + header.getText() + "]" : String.valueOf(name.getText()));
        }
        return out;
    }

    /** The row view showing the named contact. */
    View row(String name) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.cell_name);
            if (t != null && name.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not listed: " + rows());
    }

    /** Taps the named contact, as a finger on its row does. */
    void open(String name) {
        View row = row(name);
        View target = row.findViewById(R.id.contact_cell);
        if (target == null) {
            target = row.findViewById(R.id.member_cell);
        }
        target.performClick();
        AppSession.settle();
    }

    /** Drags the list down from its top, as a finger pulls to refresh. */
    void pullToRefresh() {
        View swipe = a.findViewById(R.id.contacts_swipe);
        float x = swipe.getWidth() / 2f, y = 10;
        long t = android.os.SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y + 300, 0));
        // The spinner's animation ends as the screen is drawn, which Robolectric does not do.
        for (int i = 0; i < ((ViewGroup) swipe).getChildCount(); i++) {
            View child = ((ViewGroup) swipe).getChildAt(i);
            if (child.getAnimation() != null) {
                try {
                    java.lang.reflect.Method end = child.getClass().getMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(child);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        AppSession.settle();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
