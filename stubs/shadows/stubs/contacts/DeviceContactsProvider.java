// Stand-in for the device's contacts provider (ContactsContract, authority com.android.contacts),
// which Robolectric lacks. It keeps the contacts a test adds in an in-memory SQLite database laid
// out like the real provider's contacts and data tables, and answers the queries that the app
// makes: Contacts, Data, Phone, Email and PhoneLookup. register() installs it for the running test.
package stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

/**
 * Only reads work here, through the URIs matched above, each served from this class's own SQLite
 * tables. Those tables hold just the columns created in onCreate, so a projection that names any
 * other real contacts column fails with an SQL error instead of returning data.
 */
public final class DeviceContactsProvider extends ContentProvider {

    private static final int CONTACTS = 1, DATA = 2, PHONES = 3, EMAILS = 4, LOOKUP = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "data/emails", EMAILS);
        MATCHER.addURI(a, "phone_lookup/*", LOOKUP);
    }

    private SQLiteDatabase db;

    /** Installs a new, empty provider under the contacts authority. */
    public static DeviceContactsProvider register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        return Robolectric.buildContentProvider(DeviceContactsProvider.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, sort_key TEXT)");
        StringBuilder cols = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            cols.append(", data").append(i).append(" TEXT");
        }
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT" + cols + ")");
        return true;
    }

    /** A contact with its structured name; returns its contact id. */
    public synchronized long addContact(String family, String given, String phoneticFamily, String phoneticGiven) {
        ContentValues c = new ContentValues();
        String display = (family + " " + given).trim();
        c.put(ContactsContract.Contacts.DISPLAY_NAME, display);
        String phonetic = (phoneticFamily + phoneticGiven).trim();
        c.put(ContactsContract.Contacts.SORT_KEY_PRIMARY, phonetic.isEmpty() ? display : phonetic);
        long id = db.insert("contacts", null, c);
        ContentValues n = row(id, StructuredName.CONTENT_ITEM_TYPE);
        n.put(StructuredName.DISPLAY_NAME, display);
        n.put(StructuredName.FAMILY_NAME, family);
        n.put(StructuredName.GIVEN_NAME, given);
        n.put(StructuredName.PHONETIC_FAMILY_NAME, phoneticFamily);
        n.put(StructuredName.PHONETIC_GIVEN_NAME, phoneticGiven);
        db.insert("data", null, n);
        return id;
    }

    /** A number of the contact; type is a Phone.TYPE_* value. */
    public synchronized void addPhone(long contactId, String number, int type) {
        ContentValues v = row(contactId, Phone.CONTENT_ITEM_TYPE);
        v.put(Phone.NUMBER, number);
        v.put(Phone.TYPE, type);
        db.insert("data", null, v);
    }

    /** A mail address of the contact; type is an Email.TYPE_* value. */
    public synchronized void addEmail(long contactId, String address, int type) {
        ContentValues v = row(contactId, Email.CONTENT_ITEM_TYPE);
        v.put(Email.ADDRESS, address);
        v.put(Email.TYPE, type);
        db.insert("data", null, v);
    }

    public synchronized void addOrganization(long contactId, String company, String department) {
        ContentValues v = row(contactId, Organization.CONTENT_ITEM_TYPE);
        v.put(Organization.COMPANY, company);
        v.put(Organization.DEPARTMENT, department);
        db.insert("data", null, v);
    }

    private static ContentValues row(long contactId, String mimeType) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.CONTACT_ID, contactId);
        v.put(ContactsContract.Data.MIMETYPE, mimeType);
        return v;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case DATA:
                return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
                return ofKind(Phone.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
            case EMAILS:
                return ofKind(Email.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
            case LOOKUP:
                // Numbers match with hyphens and spaces ignored, as the real lookup matches loosely.
                String number = uri.getLastPathSegment().replace("-", "").replace(" ", "");
                // The projection, selection and sort order passed in are ignored, and the cursor
                // always has these four columns. Apart from hyphens and spaces, numbers must also
                // match as written, whereas the real lookup normalizes them.
                return db.rawQuery("SELECT c._id AS _id, c._id AS contact_id, c.display_name AS display_name,"
                        + " d.data1 AS number FROM contacts c JOIN data d ON d.contact_id = c._id"
                        + " WHERE d.mimetype = ? AND replace(replace(d.data1, '-', ''), ' ', '') = ?",
                        new String[]{Phone.CONTENT_ITEM_TYPE, number});
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private Cursor ofKind(String mimeType, String[] projection, String selection, String[] args, String sortOrder) {
        String where = DatabaseUtils.concatenateWhere(ContactsContract.Data.MIMETYPE + " = ?", selection);
        String[] whereArgs = args == null ? new String[]{mimeType} : DatabaseUtils.appendSelectionArgs(new String[]{mimeType}, args);
        return db.query("data", projection, where, whereArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Always null, whereas the real provider returns the MIME type of the matched URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The app only reads contacts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app only reads contacts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app only reads contacts");
    }
}
