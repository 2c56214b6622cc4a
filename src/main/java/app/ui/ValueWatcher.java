package app.ui;

import a6.Checks;

import android.text.Editable;
import android.text.TextWatcher;

import app.account.MailAddressItem;

/**
 * Copies every edit of the address field into the MailAddressItem given at construction, via
 * setMail. The other two callbacks only check their argument.
 */
public final class ValueWatcher implements TextWatcher {
    final MailAddressItem mailAddress;

    ValueWatcher(MailAddressItem mailAddressItem) {
        this.mailAddress = mailAddressItem;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        Checks.checkNotNullParameter(s, "s");
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Checks.checkNotNullParameter(s, "s");
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Checks.checkNotNullParameter(s, "s");
        this.mailAddress.setMail(s.toString());
    }
}
