/*
 * Exercises a cloud contact's detail screen under Robolectric against the session's fake backend.
 * Two cloud contacts and a member are seeded, the app logs in, and ContactsScreen opens one cloud
 * contact. A single test then checks the shown texts, the call and mail intents, starring one
 * number, and adding a tag, before going back to star the member. Each step relies on the previous
 * one leaving the detail open. The helpers below find rows by the text they show.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import jp.brinefen.app.AppSession;
import jp.brinefen.app.CallActivity;
import jp.brinefen.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: a contact's detail screen; calling, mailing, starring and tagging from it. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {
    /**
     * Built fresh before each test and closed after it, so the backend and account seeded here are
     * not shared between tests.
     */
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
    public void detailShowsTheContactAndCallsMailsStarsAndTags() throws Exception {
        // Kept so the last step can poll its favorite field after the member's star is tapped.
        JSONObject member = session.backend.addMember(session.account, "Suzuki Ichiro", "Sales", "Sales", "05011112222");
        // This object is polled below for the favorite flag, which relies on it being the same
        // object the backend updates.
        JSONObject yamada = session.backend.addCloud(session.account, 1, "Yamada", "Taro", "やまだ", "0312345678", "09099998888");
        yamada.put("tag", new JSONArray().put("VIP"))
                .put("mail_addresses", new JSONArray().put(new JSONObject().put("mail", "taro@example.com").put("label", "work")))
                .put("postal_addresses", new JSONObject().put("postal_code", "100-0001").put("address1", "Tokyo")
                        .put("address2", "Chiyoda").put("address3", "1-1"));
        // A second contact with another tag, so the tag dialog offers two options: Family and VIP.
        session.backend.addCloud(session.account, 2, "Ito", "Ken", "いとう", "0611112222").put("tag", new JSONArray().put("Family"));
        Activity a = session.loginToHome();
        ContactsScreen screen = new ContactsScreen(a).open();
        // The tab opens on members, so the cloud list is chosen before the contact is opened.
        screen.tap(R.id.contacts_type_cloud);
        screen.open("Yamada Taro");

        // What the detail shows.
        View detail = a.findViewById(R.id.contacts_detail_base_layout).getRootView();
        // texts walks the whole root view, so it may also collect visible text from outside the
        // detail; the checks below only test containment.
        java.util.List<String> shown = ContactsScreen.texts(detail);
        // The reading, both numbers, the mail address, all three address parts and the tag must
        // each appear as the text of some view.
        for (String s : new String[]{"Yamada Taro", "やまだ", "0312345678", "09099998888", "taro@example.com", "100-0001",
                "Tokyo", "Chiyoda", "1-1", "VIP"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }

        // A number's call button starts the call screen for it.
        numberRow(a, "0312345678").findViewById(R.id.contacts_detail_number_call).performClick();
        // getNextStartedActivity takes the next recorded start, so each check consumes the intent
        // from the click just before it.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // The outgoing action travels as CallAction's int code under callAction, not as the enum
        // itself.
        assertEquals(CallActivity.CallAction.OutGoing.getCode(), call.getIntExtra("callAction", 0));
        assertEquals("0312345678", call.getStringExtra("number"));
        assertEquals("Yamada Taro", call.getStringExtra("name"));

        // A mail address opens a chooser of mail apps.
        mailText(a).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The mail app is not started directly: the SENDTO intent with a mailto URI travels inside
        // a chooser as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:taro@example.com", mail.getDataString());

        // Starring a number tells the backend and lights the star.
        ImageView star = numberRow(a, "09099998888").findViewById(R.id.contacts_detail_number_favorite);
        // The star is on the second number, index 1 in phone_numbers, which is the entry the wait
        // below checks.
        star.performClick();
        // Polls until the backend has set favorite to the string "1" on that number.
        AppSession.waitFor(() -> "1".equals(yamada.optJSONArray("phone_numbers").optJSONObject(1).optString("favorite")));
        // The request carries the contact type, the contact's serial as ct_code, and the number
        // itself.
        assertTrue(session.backend.requests().contains(
                "POST /api/favorite?contact_type=cloud&ct_code=" + yamada.getString("serial") + "&phone=09099998888"));
        // The star's filter is compared with one built by lit; PorterDuffColorFilter equality
        // compares colour and mode.
        assertEquals(lit(a, R.color.favorite_on),
                ((ImageView) numberRow(a, "09099998888").findViewById(R.id.contacts_detail_number_favorite)).getColorFilter());

        // Tags: the dialog offers every tag; adding one saves the contact, shows its tags and reads it again.
        long reads = session.backend.requests().stream().filter("GET /api/address"::equals).count();
        // The views are touched on the main thread only: Android throws otherwise when the text's height changes.
        java.util.List<Thread> setters = new java.util.ArrayList<>();
        ((TextView) a.findViewById(R.id.contacts_detail_tag)).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence t, int start, int count, int after) {}
            public void onTextChanged(CharSequence t, int start, int before, int count) {}
            public void afterTextChanged(android.text.Editable t) { setters.add(Thread.currentThread()); }
        });
        // Tapping the tag text opens the select dialog; settle lets its fragment transaction run
        // before the dialog is looked up by tag.
        a.findViewById(R.id.contacts_detail_tag).performClick();
        AppSession.settle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("selectDialog");
        RecyclerView options = dialog.requireView().findViewById(R.id.select_text_list);
        // Every tag in the account is offered, Family before VIP, even though this contact has
        // only VIP.
        assertEquals(Arrays.asList("Family", "VIP"), ContactsScreen.texts(options));
        ((android.widget.CheckBox) options.getChildAt(0).findViewById(R.id.select_check)).performClick();
        dialog.requireView().findViewById(R.id.select_close).performClick();
        // Three waits, in order: the save request, the joined tag text, then an address read
        // beyond the count taken before.
        AppSession.waitFor(() -> session.backend.requests().contains("POST /api/address"));
        AppSession.waitFor(() -> ((TextView) a.findViewById(R.id.contacts_detail_tag)).getText().toString().equals("Family, VIP"));
        AppSession.waitFor(() -> session.backend.requests().stream().filter("GET /api/address"::equals).count() > reads);
        // A second change, or one made on a worker thread, fails here.
        assertEquals(java.util.Collections.singletonList(android.os.Looper.getMainLooper().getThread()), setters);
        // The backend's stored copy keeps Family before VIP.
        assertEquals("[\"Family\",\"VIP\"]", stored(yamada.getString("serial")).getJSONArray("tag").toString());

        // A member's star.
        a.findViewById(R.id.contacts_detail_back).performClick();
        AppSession.settle();
        screen.tap(R.id.contacts_type_member);
        screen.open("Suzuki Ichiro");
        // A member has a single star on the detail itself rather than one per number.
        a.findViewById(R.id.contacts_detail_favorite).performClick();
        AppSession.waitFor(() -> "1".equals(member.optString("favorite")));
        // Members are sent as contact_type=member with their serial as ac_code and no phone.
        assertTrue(session.backend.requests().contains(
                "POST /api/favorite?contact_type=member&ac_code=" + member.getString("serial")));
        assertEquals(lit(a, R.color.favorite_on), ((ImageView) a.findViewById(R.id.contacts_detail_favorite)).getColorFilter());
    }

    /**
     * Finds the account's cloud contact by serial, failing the test instead of returning null when
     * none matches.
     */
    private JSONObject stored(String serial) {
        for (JSONObject c : session.account.cloud) {
            if (c.optString("serial").equals(serial)) {
                return c;
            }
        }
        throw new AssertionError("no contact " + serial);
    }

    /**
     * The filter a lit star is expected to carry: the resolved colour in SRC_ATOP mode.
     */
    private static PorterDuffColorFilter lit(Activity a, int color) {
        return new PorterDuffColorFilter(a.getColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Scans only the list's attached children and matches text exactly, so the number must be
     * shown as given; each row's text view has the same id as the list.
     */
    private static View numberRow(Activity a, String number) {
        RecyclerView list = a.findViewById(R.id.contacts_detail_number);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.contacts_detail_number);
            if (number.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no number " + number);
    }

    /**
     * Takes the first mail row only; the contact under test has one address.
     */
    private static View mailText(Activity a) {
        RecyclerView list = a.findViewById(R.id.contacts_detail_email);
        return list.getChildAt(0).findViewById(R.id.contacts_detail_email);
    }
}
