/*
 * Copies each edit of an entry's value field into the MailAddressItem given at construction, by
 * calling setMail with the field's full current text.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;

import app.account.MailAddressItem;

public final class ValueWatcher implements TextWatcher {
    final MailAddressItem mailAddress;

    ValueWatcher(MailAddressItem mailAddressItem) {
        this.mailAddress = mailAddressItem;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    /**
     * Runs on every change; EntryAdapter detaches this watcher before refilling a recycled field.
     */
    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
        this.mailAddress.setMail(s.toString());
    }
}
