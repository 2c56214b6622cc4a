/*
 * Robolectric tests that drive the Home screen of a logged-in session against the backend stub,
 * then check its views, the stub's request log, the "DataSave" preferences and the app's singleton
 * managers. Each test builds its own AppSession with permissions granted and closes it afterwards,
 * so account data and stored preferences do not carry over between tests. Tests that need
 * particular account data (an extra inbound setting, an ekyc status, extra members or contacts)
 * put it on session.account or session.backend before loginToHome. Timed behaviour is driven by
 * advancing the main looper's clock with ShadowLooper, then letting posted work run with
 * AppSession.settle or waitFor.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.account.AccountManager2;
import jp.brinefen.app.AppSession;
import jp.brinefen.app.R;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home tab: account, inbound-call settings, favourites, status dialog, hidden toggles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Replaced in setUp before every test, so no test sees another's backend data or preferences.
     */
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        // Permissions are granted on the new session before any test launches a screen.
        session = new AppSession().grantPermissions();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so the session is released whatever the
        // outcome.
        session.close();
    }

    private SharedPreferences prefs() {
        // The app's private preferences file; the lock flag, the audio device mode and the
        // Bluetooth flag that these tests read are stored here.
        return session.app.getSharedPreferences("DataSave", Context.MODE_PRIVATE);
    }

    private static String text(Activity a, int id) {
        // Reads a view's text as a String; this throws if the id resolves to no view or to a view
        // that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountWithItsIconAndTheCollaborationLogo() throws Exception {
        Activity a = session.loginToHome();
        // The collaboration logo arrives after a file fetch, so the test waits for its drawable
        // before checking images and the request log.
        AppSession.waitFor(() -> ((ImageView) a.findViewById(R.id.home_collaboration_icon)).getDrawable() != null);
        assertEquals("Demo User", text(a, R.id.home_account_name));
        assertEquals("050-1234-5678", text(a, R.id.home_account_number));
        assertTrue(((ImageView) a.findViewById(R.id.home_profile_icon)).getDrawable() instanceof BitmapDrawable);
        // The icon file name uses ac_code without its first two characters: an ac_code "AC123"
        // would request /files/icon_123.png.
        assertTrue(session.backend.requests().contains("GET /files/icon_" + session.account.profile.getString("ac_code").substring(2) + ".png"));
        assertTrue(session.backend.requests().contains("GET /files/logo.png"));
        // A default account gets no status dialog, so the dialog's text view is not shown.
        assertFalse(session.shown(R.id.jpki_text));
    }

    @Test
    public void swipingSelectsTheSettingOnTheServerOnlyAfterTheDelay() throws Exception {
        Activity a = session.loginToHome();
        ViewPager2 pager = a.findViewById(R.id.home_incoming_preference);
        assertEquals("Waiting", text(a, R.id.wait_title));
        // Moving to page 1 does not send the choice at once; it is sent only after a delay that
        // the looper clock must pass.
        pager.setCurrentItem(1, false);
        // At 1000 ms the delay has not yet passed, so no PUT has reached the stub.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        AppSession.settle();
        assertFalse(session.backend.requests().contains("PUT /api/settings"));
        // 600 ms more brings the total to 1600 ms, past the delay; together with the check above,
        // the delay lies between 1000 and 1600 ms.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Waits until the settings manager marks entry 1 as enabled, which shows the server's
        // reply has been applied.
        AppSession.waitFor(() -> AccountManager2.Companion.getInstance(null).getSettings().get(1).getEnabled());
        assertTrue(session.backend.requests().contains("PUT /api/settings"));
        assertEquals("Record", text(a, R.id.record_title));
        String record = session.account.inbound.get(1).getString("ib_code");
        // The stub now records the Record setting as selected: its ib_status is "1" and the
        // waiting setting's is "0".
        assertEquals(record, session.account.selectedIbCode);
        assertEquals("1", session.account.inbound.get(1).getString("ib_status"));
        assertEquals("0", session.account.inbound.get(0).getString("ib_status"));
    }

    @Test
    public void tappingAPageImageTogglesTheLockAndALockedPagerSendsNothing() throws Exception {
        Activity a = session.loginToHome();
        ViewPager2 pager = a.findViewById(R.id.home_incoming_preference);
        // Tapping the page image locks nothing yet; it first asks for confirmation in an alert.
        a.findViewById(R.id.wait_image).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.confirm_turn_on), org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.settle();
        // The default false means only a stored true passes.
        assertTrue(prefs().getBoolean("_isLockIncomingSetting", false));
        assertFalse(pager.isUserInputEnabled());

        // A setCurrentItem call still moves a pager whose user input is disabled; 2000 ms is well
        // past the send delay, yet no PUT is made while locked.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        AppSession.settle();
        assertFalse(session.backend.requests().contains("PUT /api/settings"));

        // Returns to page 0 so that the wait_image tapped next belongs to the page on screen.
        pager.setCurrentItem(0, false);
        AppSession.settle();
        a.findViewById(R.id.wait_image).performClick();
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.confirm_turn_off), org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.settle();
        // The default true means only a stored false passes.
        assertFalse(prefs().getBoolean("_isLockIncomingSetting", true));
        assertTrue(pager.isUserInputEnabled());
    }

    @Test
    public void theCustomWeekPageShowsTodaysScheduleAndTheNextSixDays() throws Exception {
        String waiting = session.account.inbound.get(0).getString("ib_code");
        String record = session.account.inbound.get(1).getString("ib_code");
        // The day and out-of-hours codes both name the Record setting, and the within-hours code
        // names the Waiting setting.
        Activity a = openCustomWeek(record, record, waiting);
        assertEquals("Office hours", text(a, R.id.customTitle));
        // "09:05" is shown with the hour unpadded and two-digit minutes: 9時05分.
        assertEquals("9時05分 〜 18時00分", text(a, R.id.customWithinTime));
        assertEquals("Waiting", text(a, R.id.customWithinAction));
        assertEquals("Record", text(a, R.id.customOutAction));
        // The week layout holds one row for each of the six days after today.
        assertEquals(6, ((ViewGroup) a.findViewById(R.id.customWeekLayout)).getChildCount());
    }

    /** An out-of-hours code that matches no setting leaves that action blank; the page still shows. */
    @Test
    public void theCustomWeekPageShowsWhenTodaysOutOfHoursCodeMatchesNoSetting() throws Exception {
        String waiting = session.account.inbound.get(0).getString("ib_code");
        // The day code is empty while the out-of-hours and within-hours codes both name the
        // Waiting setting; the out-of-hours action then shows as empty text.
        Activity a = openCustomWeek("", waiting, waiting);
        assertEquals("Waiting", text(a, R.id.customWithinAction));
        assertEquals("", text(a, R.id.customOutAction));
    }

    /** An inbound setting "Office hours" timed 9:05 to 18:00 every day with these codes; Home shows its page. */
    private Activity openCustomWeek(String dayInbound, String outInbound, String withinInbound) throws Exception {
        // Keys "0" to "6", one entry for each day, all with the same time window and codes.
        JSONObject week = new JSONObject();
        for (int d = 0; d < 7; d++) {
            week.put(String.valueOf(d), new JSONObject().put("mode", "time").put("start_time", "09:05").put("end_time", "18:00")
                    .put("day_inbound", dayInbound).put("out_inbound", outInbound).put("within_inbound", withinInbound));
        }
        // Added before login so the settings Home loads include it; it becomes the pager's third
        // page, after Waiting and Record.
        session.backend.addInbound(session.account, "Weekly", 0).put("ib_customized", week).put("ib_customized_name", "Office hours");
        Activity a = session.loginToHome();
        ((ViewPager2) a.findViewById(R.id.home_incoming_preference)).setCurrentItem(2, false);
        // The page's views exist only once the pager has bound page 2.
        AppSession.waitFor(() -> session.shown(R.id.customTitle));
        return a;
    }

    @Test
    public void favouriteMembersAndContactsOpenTheCallActionSheet() throws Exception {
        // A second account in the same space supplies the favourite member cell that the test
        // taps.
        session.backend.addAccount(AppSession.SPACE, "sato", "pw", "Sato Hanako", "050-2222-3333");
        // A cloud contact with one phone number whose favorite flag is "1", which makes it a
        // favourite contact.
        session.account.cloud.add(new JSONObject().put("serial", "c1").put("regist_time", "2024-04-01 09:00:00").put("update_time", "2024-04-01 09:00:00").put("contact_type", "0").put("name1", "Tanaka")
                .put("name2", "Ichiro").put("phonetic_name1", "tanaka").put("phonetic_name2", "ichiro").put("organization_name", "ACME")
                .put("group", new JSONArray()).put("tag", new JSONArray())
                .put("phone_numbers", new JSONArray().put(new JSONObject().put("number", "0312345678").put("label", "office").put("favorite", "1"))));
        Activity a = session.loginToHome();
        // favourite contacts come with the address book, which may arrive after Home is drawn:
        // the Home tab shows them when it is selected again
        AppSession.waitFor(() -> !app.account.ContactManager.Companion.getInstance(null).getFavoriteContacts().isEmpty());
        // Selecting the Home tab again redraws it with the favourites that arrived after it was
        // first drawn.
        a.findViewById(R.id.navigation_home).performClick();
        AppSession.waitFor(() -> session.shown(R.id.home_favorite_tab_layout));

        a.findViewById(R.id.favorite_member_cell_name).performClick();
        AppSession.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Sato Hanako", ((TextView) sheet.findViewById(R.id.action_sheet_name)).getText().toString());
        // The sheet is dismissed and settled so the next getLatestDialog call returns the
        // contact's sheet, not this one.
        sheet.dismiss();
        AppSession.settle();

        // Tapping the title opens the favourite contacts list before its first row can be tapped.
        a.findViewById(R.id.home_favorite_contacts_title).performClick();
        AppSession.settle();
        assertTrue(session.shown(R.id.home_favorite_contacts_list));
        ((ViewGroup) a.findViewById(R.id.home_favorite_contacts_list)).getChildAt(0).performClick();
        AppSession.settle();
        sheet = ShadowDialog.getLatestDialog();
        // The sheet's name joins name1 and name2 with a space.
        assertEquals("Tanaka Ichiro", ((TextView) sheet.findViewById(R.id.action_sheet_name)).getText().toString());
        assertEquals("0312345678", ((TextView) sheet.findViewById(R.id.action_sheet_number)).getText().toString());
        sheet.dismiss();
        AppSession.settle();
    }

    /** Logs in with the given ekyc status and returns the status dialog that Home shows, if any. */
    private JpkiFragment statusDialogFor(String status) throws Exception {
        // Set before login, because the status dialog is chosen when Home opens.
        session.account.ekycStatus = status;
        FragmentActivity a = (FragmentActivity) session.loginToHome();
        AppSession.settle();
        // Returns the first JpkiFragment among the activity's fragments, or null when Home showed
        // no status dialog.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof JpkiFragment) {
                return (JpkiFragment) f;
            }
        }
        return null;
    }

    @Test
    public void anAccountNotYetVerifiedIsAskedToVerify() throws Exception {
        // Status "0" shows the verify prompt with its positive button and no reload button.
        assertNotNull(statusDialogFor("0"));
        Activity a = session.controller.get();
        assertEquals(a.getString(R.string.confirm_jpki), text(a, R.id.jpki_text));
        assertTrue(session.shown(R.id.jpki_positive));
        assertFalse(session.shown(R.id.jpki_reload));
    }

    @Test
    public void anAccountUnderReviewIsOfferedAReload() throws Exception {
        // Status "1" shows the under-review text with a reload button and no positive button.
        assertNotNull(statusDialogFor("1"));
        Activity a = session.controller.get();
        assertEquals(a.getString(R.string.judging), text(a, R.id.jpki_text));
        assertTrue(session.shown(R.id.jpki_reload));
        assertFalse(session.shown(R.id.jpki_positive));
    }

    @Test
    public void aRejectedAccountsCancelLogsOut() throws Exception {
        // Status "7" shows the rejection text and image; its negative button logs out.
        assertNotNull(statusDialogFor("7"));
        Activity a = session.controller.get();
        assertEquals(a.getString(R.string.ng_ekyc), text(a, R.id.jpki_text));
        assertTrue(session.shown(R.id.jpki_image));
        a.findViewById(R.id.jpki_negative).performClick();
        // Logging out returns to the login form, deletes the Twilio token on the stub and leaves
        // the stored token empty.
        AppSession.waitFor(() -> session.shown(R.id.login_login));
        assertTrue(session.backend.requests().contains("DELETE /api/twilio_token"));
        assertEquals("", app.account.AccountManager.Companion.getInstance(null).getToken());
    }

    @Test
    public void theAccountIconsHiddenTogglesChangeTheirPreference() throws Exception {
        Activity a = session.loginToHome();
        View icon = a.findViewById(R.id.home_profile_icon);
        // A long press opens the audio mode dialog; its positive button stores -1 and finishes the
        // activity.
        icon.performLongClick();
        androidx.appcompat.app.AlertDialog mode = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        mode.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.settle();
        // The default 1 means only a stored -1 passes.
        assertEquals(-1, prefs().getInt("_audioDeviceModeKey", 1));
        assertTrue(a.isFinishing());

        // API 31 and later ignore the tap; below it, the tap toggles the Bluetooth preference.
        icon.performClick();
        // On the test's own SDK level the tap leaves the flag at its default true.
        assertTrue(prefs().getBoolean("_useBlueTooth", true));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 30 by reflection so that the tap takes the lower-API path; the finally
        // block restores it even if the click throws, so later code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            icon.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below API 31 the tap opens a confirmation dialog; its positive button stores false.
        androidx.appcompat.app.AlertDialog bt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        bt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.settle();
        assertFalse(prefs().getBoolean("_useBlueTooth", true));
    }
}
