/*
 * Logs in through AccountManager without any screen, then drives ContactManager against the
 * records that session.backend holds. The tests seed members and contacts straight into those
 * records, load the address book through the load helper, and read the lists ContactManager
 * builds, with header rows turned into bracketed titles or group codes. Saving a contact or
 * starring a number goes through ContactManager and is read back from the same backend records.
 * The favourites cache is read from the app's shared preferences.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.network.CacheCipher;
import app.network.SublineApi;
import jp.brinefen.app.AppSession;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the Contacts tab rests on: the contact JSON both ways, the lists and filters built from
 * the address book, starring a number, and the encrypted favourites cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {
    private AppSession session;
    private ContactManager contacts;

    @Before
    public void setUp() throws Exception {
        session = new AppSession();
        AccountManager.Companion.getInstance(session.app).login(AppSession.SPACE, AppSession.USER, AppSession.PASSWORD,
                (code, message) -> Unit.INSTANCE);
        // Login answers asynchronously, and ContactManager needs the token before it sends any
        // request.
        AppSession.waitFor(() -> !AccountManager.Companion.getInstance(null).getToken().isEmpty());
        contacts = ContactManager.Companion.getInstance(session.app);
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void theJsonThatEditSendsIsReadBackAsTheSameContact() throws Exception {
        ContactItem item = ContactItem.companion.createEmpty();
        item.setName1("Kato");
        item.setName2("Yui");
        item.setPhoneticName1("かとう");
        item.setAccountType(ShareScope.Share);
        item.getGroups().add(new CodeValue("g1", "Sales"));
        item.getPhoneNumbers().add(new PhoneNumberItem("+81-90-1234-5678", "mobile", "", true, true));
        // An empty phone number and an empty mail address are added so the JSON can be shown to
        // drop them.
        item.getPhoneNumbers().add(new PhoneNumberItem("", "", "", true, false));
        item.getMailAddresses().add(new MailAddressItem("", ""));
        item.setPostalAddress(new PostalAddress("100-0001", "Tokyo", "Chiyoda", "1-1"));

        JSONObject json = ContactItem.companion.toJson(item);
        assertEquals("1", json.getString("contact_type"));
        assertEquals("", json.getString("account_code"));
        JSONArray phones = json.getJSONArray("phone_numbers");
        assertEquals(1, phones.length());
        // The displayed "+81-90-1234-5678" is sent as the domestic "09012345678": +81 becomes 0
        // and the hyphens go, while display keeps the form as typed.
        assertEquals("09012345678", phones.getJSONObject(0).getString("number"));
        assertEquals("+81-90-1234-5678", phones.getJSONObject(0).getString("display"));
        assertEquals("1", phones.getJSONObject(0).getString("favorite"));
        assertEquals(0, json.getJSONArray("mail_addresses").length());
        // With no tags the JSON holds one empty string, yet reading it back gives an empty tag
        // list.
        assertEquals("[\"\"]", json.getJSONArray("tag").toString());
        assertEquals("{\"code\":\"g1\",\"name\":\"Sales\"}", json.getJSONArray("group").getJSONObject(0).toString());

        boolean[] saved = new boolean[1];
        contacts.requestCloudDetail(item, (code, message) -> {
            saved[0] = code == SublineApi.ResultCode.SUCCESS;
            return Unit.INSTANCE;
        });
        AppSession.waitFor(() -> saved[0]);
        // The saved contact is the first cloud record the backend holds, and its serial loads it
        // back.
        String serial = session.account.cloud.get(0).getString("serial");
        ContactItem read = load(serial);
        // The display name joins name1 and name2 with a space; the title is the first character of
        // the phonetic name1.
        assertEquals("Kato Yui", read.getDisplayName());
        assertEquals(ShareScope.Share, read.getAccountType());
        assertEquals(Arrays.asList(new CodeValue("g1", "Sales")), read.getGroups());
        assertEquals("09012345678", read.getPhoneNumbers().get(0).getNumberValue());
        assertTrue(read.getPhoneNumbers().get(0).isFavorite());
        assertEquals("Chiyoda", read.getPostalAddress().getAddress2());
        assertEquals(new ArrayList<String>(), read.getTags());
        assertEquals("か", read.getTitle());
    }

    @Test
    public void listsKeepFavouritesScopesAndTagsWithTheirHeaders() throws Exception {
        session.backend.addMember(session.account, "Suzuki", "Sales", "Sales", "05011112222");
        // Only Tanaka is a favourite member, so the member sublines list holds his group alone.
        session.backend.addMember(session.account, "Tanaka", "Support", "Support", "05033334444").put("favorite", "1");
        // Abe, added with 2, ends up in the personal list; Ito and Inoue, added with 1, end up in
        // the shared one.
        star(session.backend.addCloud(session.account, 2, "Abe", "Mai", "あべ", "0311112222"));
        session.backend.addCloud(session.account, 1, "Ito", "Ken", "いとう", "0322223333").put("tag", new JSONArray().put("VIP"));
        session.backend.addCloud(session.account, 1, "Inoue", "Ai", "いのうえ", "0333334444")
                .put("tag", new JSONArray().put("Family").put("VIP"));
        load("");

        assertEquals(Arrays.asList("[Sales]", "Suzuki", "[Support]", "Tanaka"), members(contacts.getCloudMembers()));
        assertEquals(Arrays.asList("[Support]", "Tanaka"), members(contacts.getMemberSublines()));
        // Headers come from the first character of the phonetic name; いとう sorts before いのうえ
        // because と comes before の.
        assertEquals(Arrays.asList("[あ]", "Abe Mai", "[い]", "Ito Ken", "Inoue Ai"), names(contacts.getAllItems()));
        assertEquals(Arrays.asList("[あ]", "Abe Mai"), names(contacts.getFavoriteItems()));
        assertEquals(Arrays.asList("[あ]", "Abe Mai"), names(contacts.getPersonalItems()));
        assertEquals(Arrays.asList("[い]", "Ito Ken", "Inoue Ai"), names(contacts.getShareItems()));
        // Tags keep first-seen order, VIP from Ito before Family from Inoue, and getTaggedItems
        // follows the same index.
        assertEquals(Arrays.asList("VIP", "Family"), contacts.getTags());
        assertEquals(Arrays.asList("Ito Ken", "Inoue Ai"), names(contacts.getTaggedItems().get(0)));
        assertEquals(Arrays.asList("Inoue Ai"), names(contacts.getTaggedItems().get(1)));
    }

    @Test
    public void starringANumberKeepsTheFavouritesInReadingOrder() throws Exception {
        star(session.backend.addCloud(session.account, 1, "Abe", "Mai", "あべ", "0311112222"));
        star(session.backend.addCloud(session.account, 1, "Kato", "Yui", "かとう", "0322223333"));
        // The record object is the backend's own, so the favourite flag toggled below shows up in
        // it directly.
        JSONObject ueda = session.backend.addCloud(session.account, 1, "Ueda", "Jun", "うえだ", "0333334444");
        load("");
        assertEquals(Arrays.asList("Abe", "Kato"), favouriteNames());

        ContactItem item = contacts.findItemBySerial(ueda.getString("serial"));
        toggle(item, "0333334444");
        assertEquals("1", ueda.getJSONArray("phone_numbers").getJSONObject(0).getString("favorite"));
        // Favourites sort by phonetic name: あべ, then うえだ, then かとう.
        assertEquals(Arrays.asList("Abe", "Ueda", "Kato"), favouriteNames());
        toggle(item, "0333334444");
        assertEquals("0", ueda.getJSONArray("phone_numbers").getJSONObject(0).getString("favorite"));
        assertEquals(Arrays.asList("Abe", "Kato"), favouriteNames());
    }

    @Test
    public void theFavouritesCacheIsEncryptedWithTheTokenAndDroppedForAnother() throws Exception {
        star(session.backend.addCloud(session.account, 1, "Abe", "Mai", "あべ", "0311112222"));
        load("");
        SharedPreferences cache = session.app.getSharedPreferences("CacheData", Context.MODE_PRIVATE);
        String stored = cache.getString("FavoriteContacts", "");
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("Abe"));
        String token = AccountManager.Companion.getInstance(null).getToken();
        // The plain text is tab-separated and ends with the contact's fields and number, which the
        // stored string must not show.
        assertTrue(CacheCipher.INSTANCE.decrypt(token, stored).endsWith("\tAbe\tMai\tNONE\tNONE\t0311112222"));

        // The next start reads the favourites back before the address book arrives.
        AppSession.resetProcessState();
        // AccountManager is created first so the saved token is in place before ContactManager
        // decrypts the cache.
        AccountManager.Companion.getInstance(session.app);
        ContactManager restarted = ContactManager.Companion.getInstance(session.app);
        restarted.loadFavorites();
        assertEquals(1, restarted.getFavoriteContacts().size());
        assertEquals("Abe Mai", restarted.getFavoriteContacts().get(0).getDisplayName());
        assertEquals("0311112222", restarted.getFavoriteContacts().get(0).getPhoneNumbers().get(0).getNumberValue());

        // Under another account's token it can't be read, and is dropped.
        AccountManager.Companion.getInstance(null).setToken("another-token");
        restarted.loadFavorites();
        assertTrue(restarted.getFavoriteContacts().isEmpty());
        // A failed decrypt both empties the list and overwrites the stored value with an empty
        // string.
        assertEquals("", cache.getString("FavoriteContacts", null));
    }

    private static void star(JSONObject cloud) throws Exception {
        // Marks the first phone of a backend record as a favourite before the address book is
        // loaded.
        cloud.getJSONArray("phone_numbers").getJSONObject(0).put("favorite", "1");
    }

    private void toggle(ContactItem item, String number) {
        boolean[] done = new boolean[1];
        contacts.registerCloudPhone(item, number, (code, message) -> {
            done[0] = code == SublineApi.ResultCode.SUCCESS;
            return Unit.INSTANCE;
        });
        // registerCloudPhone answers asynchronously, so the test waits for a success code before
        // checking the backend record.
        AppSession.waitFor(() -> done[0]);
    }

    private ContactItem load(String serial) {
        ContactItem[] found = new ContactItem[1];
        contacts.loadAddress(serial, (code, message, item) -> {
            assertEquals(SublineApi.ResultCode.SUCCESS, code);
            found[0] = item;
            return Unit.INSTANCE;
        });
        // found[0] is read as soon as loadAddress returns, so it is null unless the callback has
        // already run by then; load("") is what fills the lists.
        return found[0];
    }

    private List<String> favouriteNames() {
        List<String> out = new ArrayList<>();
        for (ContactItem c : contacts.getFavoriteContacts()) {
            out.add(c.getName1());
        }
        return out;
    }

    private static List<String> names(List<ContactItem> items) {
        List<String> out = new ArrayList<>();
        for (ContactItem c : items) {
            // Rows with isVisible true are headers and print as their bracketed title.
            out.add(c.isVisible() ? "[" + c.getTitle() + "]" : c.getDisplayName());
        }
        return out;
    }

    private static List<String> members(List<Contact> items) {
        List<String> out = new ArrayList<>();
        for (Contact c : items) {
            // Locked rows are group headers and print as their group code in brackets.
            out.add(c.isLocked() ? "[" + c.getContactsGroup().getCode() + "]" : c.getName());
        }
        return out;
    }
}
