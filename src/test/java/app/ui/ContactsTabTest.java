/*
 * Exercises the Contacts tab under Robolectric, with device contacts, members and cloud contacts
 * seeded into the session's fakes. The main test walks through the member list, the drawer's
 * filters and search, the cloud list with its filters, the device list, and pull-to-refresh. It
 * runs in one fixed order, each step leaving state for the next. The shorter tests check three
 * things: a cloud filter does not narrow the member search, the account's hide_member setting
 * removes the member tab, and a detail for a missing contact still opens.
 */
package app.ui;

import android.app.Activity;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.SearchView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.account.ContactSource;
import jp.brinefen.app.AppSession;
import jp.brinefen.app.R;
import stubs.contacts.DeviceContactsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J4: the Contacts tab's three lists, the drawer's filters, search and pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = new AppSession().grantPermissions();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void membersCloudAndDeviceContactsFilterSearchAndRefresh() throws Exception {
        DeviceContactsProvider device = session.deviceContacts;
        // Written through the stub provider as family name, given name and their readings.
        long sato = device.addContact("佐藤", "花子", "さとう", "はなこ");
        device.addPhone(sato, "090-1111-2222", Phone.TYPE_MOBILE);
        session.backend.addMember(session.account, "Suzuki Ichiro", "Sales", "Sales", "05011112222");
        // Only Tanaka is starred, so the favourites filter keeps him alone.
        session.backend.addMember(session.account, "Tanaka Jiro", "Support", "Support", "05033334444")
                .put("favorite", "1");
        // The katakana name carries the VIP tag, and its reading files it under や.
        session.backend.addCloud(session.account, 1, "ヤマダ", "太郎", "やまだ", "0312345678")
                .put("tag", new org.json.JSONArray().put("VIP"));
        session.backend.addCloud(session.account, 2, "Ito", "Ken", "いとう", "0611112222");
        Activity a = session.loginToHome();
        ContactsScreen screen = new ContactsScreen(a).open();

        // Members, by group; the drawer's favourites keep the starred one.
        assertEquals(Arrays.asList("[Sales]", "Suzuki Ichiro", "[Support]", "Tanaka Jiro"), screen.rows());
        screen.drawer(-2);
        assertEquals(Arrays.asList("[Support]", "Tanaka Jiro"), screen.rows());
        screen.drawer(0);
        assertEquals(Arrays.asList("[Sales]", "Suzuki Ichiro"), screen.rows());
        screen.drawer(-1);
        // Search folds full-width letters and ignores spaces; a number matches without its hyphens.
        SearchView search = a.findViewById(R.id.contacts_search_bar);
        screen.tap(R.id.contacts_search);
        // Full-width letters and an ideographic space still match the half-width name.
        search.setQuery("ＳＵＺＵＫＩ　ｉｃｈｉｒｏ", true);
        AppSession.settle();
        assertEquals(Arrays.asList("[Sales]", "Suzuki Ichiro"), screen.rows());
        // The hyphenated query matches Tanaka's stored 05033334444.
        search.setQuery("050-3333-4444", true);
        AppSession.settle();
        assertEquals(Arrays.asList("[Support]", "Tanaka Jiro"), screen.rows());

        // The cloud phone book: all, personal only, one tag; search folds kana.
        screen.tap(R.id.contacts_type_cloud);
        assertEquals(Arrays.asList("[い]", "Ito Ken", "[や]", "ヤマダ 太郎"), screen.rows());
        screen.drawer(-3);
        assertEquals(Arrays.asList("[い]", "Ito Ken"), screen.rows());
        // The drawer's tag entry shows how many contacts carry that tag.
        assertTrue(screen.drawerTitles().contains("VIP (1)"));
        screen.drawer(0);
        assertEquals(Arrays.asList("ヤマダ 太郎"), screen.rows());
        screen.drawer(-1);
        screen.tap(R.id.contacts_search);
        // The hiragana reading finds the katakana name.
        search.setQuery("やまだ", true);
        AppSession.settle();
        assertEquals(Arrays.asList("[や]", "ヤマダ 太郎"), screen.rows());

        // The device's own contacts.
        screen.tap(R.id.contacts_type_local);
        // Only the device contact is listed, under its reading's header.
        assertEquals(Arrays.asList("[さ]", "佐藤 花子"), screen.rows());

        // Pull-to-refresh asks the backend again and shows what it has now.
        screen.tap(R.id.contacts_type_cloud);
        // Added after the cloud list has loaded, so it can only appear through the refresh.
        session.backend.addCloud(session.account, 1, "Abe", "Mai", "あべ", "0322223333");
        // Address reads are counted first so the refresh's extra request can be told apart.
        int asked = count("GET /api/address");
        screen.pullToRefresh();
        AppSession.waitFor(() -> screen.rows().contains("Abe Mai"));
        assertTrue(count("GET /api/address") > asked);
        // The spinner must have stopped once the refreshed list is shown.
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) a.findViewById(R.id.contacts_swipe)).isRefreshing());
    }

    /** A cloud filter picked in the drawer does not carry over to the members' search. */
    @Test
    public void searchingMembersAfterACloudFilterSearchesAllMembers() throws Exception {
        session.backend.addMember(session.account, "Suzuki Ichiro", "Sales", "Sales", "05011112222");
        session.backend.addCloud(session.account, 2, "Ito", "Ken", "いとう", "0611112222");
        Activity a = session.loginToHome();
        ContactsScreen screen = new ContactsScreen(a).open();
        screen.tap(R.id.contacts_type_cloud);
        // The cloud filter is left in place while switching to members, yet the search below still
        // finds the member.
        screen.drawer(-3);
        screen.tap(R.id.contacts_type_member);
        screen.tap(R.id.contacts_search);
        ((SearchView) a.findViewById(R.id.contacts_search_bar)).setQuery("Suzuki", true);
        AppSession.settle();
        assertEquals(Arrays.asList("[Sales]", "Suzuki Ichiro"), screen.rows());
    }

    @Test
    public void theAccountsVisibilitySettingHidesTheMembers() throws Exception {
        // Set on the profile before login so the tab is built with members hidden.
        session.account.profile.put("gp_auth", "hide_member");
        session.backend.addMember(session.account, "Suzuki Ichiro", "Sales", "Sales", "05011112222");
        session.backend.addCloud(session.account, 1, "Ito", "Ken", "いとう", "0611112222");
        Activity a = session.loginToHome();
        ContactsScreen screen = new ContactsScreen(a).open();

        assertFalse(session.shown(R.id.contacts_type_member));
        // With members hidden, the cloud list is chosen from the start.
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.contacts_type_cloud)).isChecked());
        assertEquals(Arrays.asList("[い]", "Ito Ken"), screen.rows());
    }

    @Test
    public void aDetailWhoseContactIsGoneOpensWithoutItsLists() throws Exception {
        Activity a = session.loginToHome();
        ((FragmentActivity) a).getSupportFragmentManager().beginTransaction().add(R.id.mainLinearLayout,
                ContactsDetailFragment.Companion.newInstance(R.id.mainLinearLayout, "gone", ContactSource.Cloud)).commitNow();
        // The fragment is for the serial "gone", which no contact has, and is added straight into
        // the main layout; it must still show the name view.
        AppSession.settle();
        assertTrue(session.shown(R.id.contacts_detail_name));
    }

    /**
     * Counts exact matches only, so a request with a query string is not counted.
     */
    private int count(String request) {
        int n = 0;
        for (String r : session.backend.requests()) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }
}
