/*
 * Exercises the cloud contact edit screen under Robolectric against the session's fake backend.
 * The first test saves an empty form and expects the backend's refusal in a dialog. It then fills
 * the form, saves, changes the given name from the detail screen, and deletes the contact after a
 * confirmation, checking the stored JSON and the list after each step. The second test opens a
 * contact that already has a group and an address outside the prefecture choices. It checks that
 * the group and tag dialogs start from those values and that what is picked is saved. Form rows
 * are reached by adapter position through field, so each position assumes the form's fixed row
 * order.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.brinefen.app.AppSession;
import jp.brinefen.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J4: a cloud contact made, refused while incomplete, edited and deleted from the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactEditTest {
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
    public void aNewContactIsRefusedUntilCompleteThenSavedEditedAndDeleted() throws Exception {
        // This one member gives the group dialog its single option, Sales.
        session.backend.addMember(session.account, "Suzuki Ichiro", "Sales", "Sales", "05011112222");
        // The only cloud contact, so the stored count starts at 1 and reaches 2 after the save.
        session.backend.addCloud(session.account, 2, "Ito", "Ken", "いとう", "0611112222");
        Activity a = session.loginToHome();
        ContactsScreen screen = new ContactsScreen(a).open();
        screen.tap(R.id.contacts_type_cloud);
        screen.tap(R.id.contacts_add);

        // Saving an empty form: the backend refuses it and the app shows why.
        a.findViewById(R.id.contacts_save).performClick();
        // The refusal arrives asynchronously, so this waits for a dialog that is showing rather
        // than reading it at once.
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message must contain the code E04-001; on failure the assertion prints the whole
        // message.
        assertTrue(message.getText().toString(), message.getText().toString().contains("E04-001"));
        ShadowDialog.getLatestDialog().dismiss();
        // The refused save stored nothing.
        assertEquals(1, session.account.cloud.size());

        // Filled in: name, reading, a number, a prefecture from the settings, shared with a group.
        type(field(a, R.id.contacts_edit_base, 0, R.id.title_field), "Kato");
        // Row 0 of the base list holds the family name in title_field and the given name in
        // value_field; row 1's title_field takes the reading.
        type(field(a, R.id.contacts_edit_base, 0, R.id.value_field), "Yui");
        type(field(a, R.id.contacts_edit_base, 1, R.id.title_field), "かとう");
        type(field(a, R.id.contacts_edit_number, 0, R.id.item_label), "office");
        // Typed with hyphens; the saved number checked below is 0355556666, with the hyphens gone.
        type(field(a, R.id.contacts_edit_number, 0, R.id.item_number), "03-5555-6666");
        // Row 1 of the address list is the prefecture spinner, filled from the settings with an
        // empty first entry.
        Spinner prefecture = (Spinner) field(a, R.id.contacts_edit_address, 1, R.id.address_cell_spinner);
        assertEquals(Arrays.asList("", "Hokkaido", "Tokyo", "Osaka", "Okinawa"), items(prefecture));
        // Index 3 is Osaka, since the empty entry, Hokkaido and Tokyo come first.
        prefecture.setSelection(3);
        AppSession.settle();
        field(a, R.id.contacts_edit_share, 0, R.id.cell_share_radio).performClick();
        AppSession.settle();
        field(a, R.id.contacts_edit_share, 1, R.id.cell_group_edit).performClick();
        AppSession.settle();
        // The group picker is found under the same selectDialog tag as the tag picker.
        DialogFragment groups = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("selectDialog");
        RecyclerView options = groups.requireView().findViewById(R.id.select_text_list);
        assertEquals(Arrays.asList("Sales"), ContactsScreen.texts(options));
        options.getChildAt(0).findViewById(R.id.select_check).performClick();
        groups.requireView().findViewById(R.id.select_close).performClick();
        AppSession.settle();
        a.findViewById(R.id.contacts_save).performClick();
        // The save is done once the backend holds two contacts, with the new one appended at index
        // 1.
        AppSession.waitFor(() -> session.account.cloud.size() == 2);
        JSONObject saved = session.account.cloud.get(1);
        assertEquals("Kato", saved.getString("name1"));
        assertEquals("1", saved.getString("contact_type"));
        assertEquals("0355556666", saved.getJSONArray("phone_numbers").getJSONObject(0).getString("number"));
        assertEquals("Osaka", saved.getJSONObject("postal_addresses").getString("address1"));
        // A picked group is stored as an object whose code is Sales.
        assertEquals("Sales", saved.getJSONArray("group").getJSONObject(0).getString("code"));
        // Back on the list, which shows it once the tab is shown again.
        AppSession.waitFor(() -> !session.shown(R.id.contacts_save));
        screen.reopen().tap(R.id.contacts_type_cloud);
        // Rows are grouped under kana headers, with Kato filed under か by its reading.
        assertEquals(Arrays.asList("[い]", "Ito Ken", "[か]", "Kato Yui"), screen.rows());

        // Edited from its detail screen.
        screen.open("Kato Yui");
        a.findViewById(R.id.contacts_detail_edit).performClick();
        AppSession.settle();
        // Row 0's value_field is prefilled from the stored contact when editing.
        EditText given = (EditText) field(a, R.id.contacts_edit_base, 0, R.id.value_field);
        assertEquals("Yui", given.getText().toString());
        type(given, "Yuko");
        a.findViewById(R.id.contacts_save).performClick();
        // Waits first for the backend's copy to change, then for the detail to show the new name;
        // the name view may be absent while screens switch, hence the null check.
        AppSession.waitFor(() -> "Yuko".equals(session.account.cloud.get(1).optString("name2")));
        AppSession.waitFor(() -> a.findViewById(R.id.contacts_detail_name) != null
                && "Kato Yuko".contentEquals(((TextView) a.findViewById(R.id.contacts_detail_name)).getText()));
        // Editing replaced the stored contact rather than adding another.
        assertEquals(2, session.account.cloud.size());

        // Deleted, after a confirmation.
        a.findViewById(R.id.contacts_detail_edit).performClick();
        AppSession.settle();
        // The delete button opens a confirmation, and the deletion goes ahead through its positive
        // button.
        a.findViewById(R.id.contacts_delete_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.waitFor(() -> session.account.cloud.size() == 1);
        // Deletion is a single DELETE carrying the contact type and, as ct_code, the serial saved
        // earlier.
        assertTrue(session.backend.requests().contains(
                "DELETE /api/address?contact_type=cloud&ct_code=" + saved.getString("serial")));
        AppSession.waitFor(() -> !session.shown(R.id.contacts_save));
        // After the delete, neither the edit screen nor the detail remains shown.
        assertFalse(session.shown(R.id.contacts_detail_name));
        screen.reopen().tap(R.id.contacts_type_cloud);
        assertEquals(Arrays.asList("[い]", "Ito Ken"), screen.rows());
    }

    /** The group dialog starts from the contact's own group; the groups and tags picked, and an address outside the choices, are saved. */
    @Test
    public void theGroupAndTagDialogsStartFromTheContactAndKeepWhatIsPicked() throws Exception {
        // Two members give the group dialog two options, Sales first, then Support.
        session.backend.addMember(session.account, "Suzuki Ichiro", "Sales", "Sales", "05011112222");
        session.backend.addMember(session.account, "Tanaka Jiro", "Support", "Support", "05033334444");
        // Ito already belongs to Support, and his address1, Kyoto, is not among the settings'
        // prefectures.
        JSONObject ito = session.backend.addCloud(session.account, 1, "Ito", "Ken", "いとう", "0611112222")
                .put("group", new JSONArray().put(new JSONObject().put("code", "Support").put("name", "Support")))
                .put("postal_addresses", new JSONObject().put("postal_code", "6000000").put("address1", "Kyoto").put("address2", "").put("address3", ""));
        // Abe holds the only existing tag, VIP, so the tag dialog starts with that one option.
        session.backend.addCloud(session.account, 2, "Abe", "Mai", "あべ", "0322223333").put("tag", new JSONArray().put("VIP"));
        Activity a = session.loginToHome();
        ContactsScreen screen = new ContactsScreen(a).open();
        screen.tap(R.id.contacts_type_cloud);
        screen.open("Ito Ken");
        a.findViewById(R.id.contacts_detail_edit).performClick();
        AppSession.settle();

        // Groups: Support, the contact's own, is ticked; Sales is added.
        field(a, R.id.contacts_edit_share, 1, R.id.cell_group_edit).performClick();
        AppSession.settle();
        RecyclerView options = selectDialog(a).requireView().findViewById(R.id.select_text_list);
        // Sales starts unticked and Support ticked, from the contact's own group.
        assertFalse(((CheckBox) options.getChildAt(0).findViewById(R.id.select_check)).isChecked());
        assertTrue(((CheckBox) options.getChildAt(1).findViewById(R.id.select_check)).isChecked());
        options.getChildAt(0).findViewById(R.id.select_check).performClick();
        selectDialog(a).requireView().findViewById(R.id.select_close).performClick();
        AppSession.settle();

        // Tags: a new one is added, then the existing VIP is ticked.
        a.findViewById(R.id.contacts_edit_tag).requestFocus();
        AppSession.settle();
        // select_add opens an AppCompat alert whose custom area has the text field as its first
        // child.
        selectDialog(a).requireView().findViewById(R.id.select_add).performClick();
        androidx.appcompat.app.AlertDialog add = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        type(((ViewGroup) add.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0), "Urgent");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.settle();
        // The list is fetched again after the add; option 0 is still VIP, and Urgent ends up saved
        // without being ticked here.
        options = selectDialog(a).requireView().findViewById(R.id.select_text_list);
        options.getChildAt(0).findViewById(R.id.select_check).performClick();
        selectDialog(a).requireView().findViewById(R.id.select_close).performClick();
        AppSession.settle();

        a.findViewById(R.id.contacts_save).performClick();
        // The save replaces the stored object, so a different instance at index 0 shows the save
        // has landed.
        AppSession.waitFor(() -> session.account.cloud.get(0) != ito);
        JSONObject saved = session.account.cloud.get(0);
        JSONArray groups = saved.getJSONArray("group");
        // Both groups are kept, Sales before Support.
        assertEquals(2, groups.length());
        assertEquals("Sales", groups.getJSONObject(0).getString("code"));
        assertEquals("Support", groups.getJSONObject(1).getString("code"));
        // The existing VIP comes before the newly added Urgent.
        assertEquals("[\"VIP\",\"Urgent\"]", saved.getJSONArray("tag").toString());
        // Kyoto is not among the settings' prefectures, and is kept.
        assertEquals("Kyoto", saved.getJSONObject("postal_addresses").getString("address1"));
    }

    /**
     * Looked up afresh on each use, because the group and tag dialogs are both registered under
     * this tag.
     */
    private static DialogFragment selectDialog(Activity a) {
        return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("selectDialog");
    }

    /** The view with the id in the row at position of the list. */
    private static View field(Activity a, int list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; that becomes
        // a failure naming the position.
        RecyclerView rv = a.findViewById(list);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(position);
        if (row == null) {
            throw new AssertionError("no row " + position);
        }
        return row.itemView.findViewById(id);
    }

    /**
     * Fails with ClassCastException on anything other than an EditText; setText also notifies the
     * field's text watchers.
     */
    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    private static List<String> items(Spinner spinner) {
        // Includes the empty first entry, converting each adapter item with String.valueOf.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            out.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return out;
    }
}
