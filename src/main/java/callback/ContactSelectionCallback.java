package callback;

import app.account.ContactSource;

/** Receives the contact tapped in the contacts list: its serial and the list it came from. */
public interface ContactSelectionCallback {
    void onSelected(String serial, ContactSource source);
}
