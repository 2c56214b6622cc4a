/*
 * Shows the ContactManager singleton's favorite contacts as cards in a RecyclerView and reports a
 * tapped card to a ContactSelectListener. onCreateViewHolder inflates the favorite cell layout,
 * and ContactCardViewHolder looks up its six views once per card. onBindViewHolder hands each
 * position to bindContact, which reads that favorite again from ContactManager on every bind. The
 * count and each bind read the same favorites list, so a position valid for the last count must
 * still exist when it is bound. The click listener is set on the whole card at bind time and
 * captures that bind's contact, composed name and first phone number.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.ContactItem;
import app.account.ContactManager;
import app.account.PhoneNumberItem;
import app.res2.IdResources;
import app.res2.LayoutResources;

import callback.ContactSelectListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ContactCardAdapter extends RecyclerView.Adapter {

    /**
     * Receives each selection; set once in the constructor and never replaced.
     */
    private final ContactSelectListener selectedCallback;

    public ContactCardAdapter(ContactSelectListener contactSelectListener) {
        Intrinsics.checkNotNullParameter(contactSelectListener, "selectedCallback");
        this.selectedCallback = contactSelectListener;
    }

    /**
     * Runs on a card tap. It passes four values to onContactSelected in this order: the serial,
     * the composed display name, the raw number value and that number's display form.
     */
    private static final void onCardClicked(ContactCardAdapter contactCardAdapter, ContactItem contactItem, Ref.ObjectRef<String> nameRef, PhoneNumberItem phoneNumberItem, View view) {
        Intrinsics.checkNotNullParameter(contactCardAdapter, "this$0");
        Intrinsics.checkNotNullParameter(contactItem, "$item");
        Intrinsics.checkNotNullParameter(nameRef, "$name");
        Intrinsics.checkNotNullParameter(phoneNumberItem, "$phoneItem");
        contactCardAdapter.selectedCallback.onContactSelected(contactItem.getSerial(), nameRef.element, phoneNumberItem.getNumberValue(), phoneNumberItem.getDisplay());
    }

    @Override
    public int getItemCount() {
        // Counted from the shared manager on every call, so it follows the current favorites list
        // instead of a copy held by the adapter.
        return ContactManager.Companion.getInstance(null).getFavoriteContacts().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ContactCardViewHolder.
        bindContact((ContactCardViewHolder) viewHolder, position);
    }

    public void bindContact(ContactCardViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ContactManager contactMgr = ContactManager.Companion.getInstance(null);
        ContactItem contactItem = (ContactItem) contactMgr.getFavoriteContacts().get(position);
        // The last card hides its separator with INVISIBLE (4), which keeps its space. Every other
        // card sets VISIBLE (0) again because a recycled holder may still be hidden. With 3
        // favorites, position 2 hides the separator and positions 0 and 1 show it.
        if (position == getItemCount() - 1) {
            holder.getLineView().setVisibility(4);
        } else {
            holder.getLineView().setVisibility(0);
        }
        // The name is kept in an ObjectRef so the click listener can capture the value built
        // below.
        Ref.ObjectRef<String> nameRef = new Ref.ObjectRef<>();
        nameRef.element = "";
        // name1 and name2 are joined by one space only when both are present. "Ann" and "Lee" give
        // "Ann Lee", an empty name1 with "Lee" gives "Lee", and two empty parts leave "".
        if (contactItem.getName1().length() > 0) {
            nameRef.element = (String) nameRef.element + contactItem.getName1();
        }
        if (contactItem.getName2().length() > 0) {
            if (((CharSequence) nameRef.element).length() > 0) {
                nameRef.element = (String) nameRef.element + " ";
            }
            nameRef.element = (String) nameRef.element + contactItem.getName2();
        }
        if (((CharSequence) nameRef.element).length() > 0) {
            // Up to two leading characters of the name serve as the initial.
            int initialLength = 2;
            // "Ann Lee" gives "An" and "A" gives "A". An empty name clears the initial text.
            if (2 > ((String) nameRef.element).length()) {
                initialLength = 1;
            }
            TextView initialText = holder.getInitialText();
            String fullName = (String) nameRef.element;
            String initials = fullName.substring(0, initialLength);
            Intrinsics.checkNotNullExpressionValue(initials, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            initialText.setText(initials);
        } else {
            // Cleared so that a recycled card does not keep the initial of the contact it showed
            // before.
            holder.getInitialText().setText("");
        }
        holder.getNameText().setText((CharSequence) nameRef.element);
        holder.getCompanyText().setText(contactItem.getOrganizationName());
        // Only the first phone number is shown and sent on click. The list must be non-null and
        // non-empty: checkNotNull throws on null, and get(0) throws on an empty list.
        List phoneNumbers = contactItem.getPhoneNumbers();
        Intrinsics.checkNotNull(phoneNumbers);
        PhoneNumberItem phoneNumberItem = (PhoneNumberItem) phoneNumbers.get(0);
        holder.getNumberText().setText(phoneNumberItem.getDisplay());
        // The label comes from the same first number, so the number and its label always describe
        // one entry.
        holder.getLabelText().setText(phoneNumberItem.getLabelValue());

        // The listener is replaced on each bind, so a recycled card reports the contact most
        // recently bound to it.
        holder.itemView.setOnClickListener(view -> onCardClicked(this, contactItem, nameRef, phoneNumberItem, view));
    }

    @Override
    public ContactCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // With attachToRoot false, the parent only supplies layout parameters; RecyclerView
        // attaches the view itself.
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResources.favorite_contacts_listcell, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "inflater.inflate(R.layou\u2026_listcell, parent, false)");
        return new ContactCardViewHolder(viewInflate);
    }

    /**
     * Holds the six views of one favorite card. Each lookup is checked for null, so construction
     * fails if the inflated layout lacks any of these ids.
     */
    public static final class ContactCardViewHolder extends RecyclerView.ViewHolder {

        private final TextView initialText;

        private final TextView nameText;

        private final TextView companyText;

        private final TextView numberText;

        private final TextView labelText;

        private final View lineView;

        public ContactCardViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            View initialFound = view.findViewById(IdResources.favorite_contacts_cell_initial);
            Intrinsics.checkNotNullExpressionValue(initialFound, "itemView.findViewById(R.\u2026te_contacts_cell_initial)");
            this.initialText = (TextView) initialFound;
            View nameFound = view.findViewById(IdResources.favorite_contacts_cell_name);
            Intrinsics.checkNotNullExpressionValue(nameFound, "itemView.findViewById(R.\u2026orite_contacts_cell_name)");
            this.nameText = (TextView) nameFound;
            View companyFound = view.findViewById(IdResources.favorite_contacts_cell_company);
            Intrinsics.checkNotNullExpressionValue(companyFound, "itemView.findViewById(R.\u2026te_contacts_cell_company)");
            this.companyText = (TextView) companyFound;
            View numberFound = view.findViewById(IdResources.favorite_contacts_cell_number);
            Intrinsics.checkNotNullExpressionValue(numberFound, "itemView.findViewById(R.\u2026ite_contacts_cell_number)");
            this.numberText = (TextView) numberFound;
            View labelFound = view.findViewById(IdResources.favorite_contacts_cell_label);
            Intrinsics.checkNotNullExpressionValue(labelFound, "itemView.findViewById(R.\u2026rite_contacts_cell_label)");
            this.labelText = (TextView) labelFound;
            View lineFound = view.findViewById(IdResources.favorite_cellline);
            Intrinsics.checkNotNullExpressionValue(lineFound, "itemView.findViewById(R.id.favorite_cellline)");
            this.lineView = lineFound;
        }

        public final TextView getCompanyText() {
            return this.companyText;
        }

        public final TextView getInitialText() {
            return this.initialText;
        }

        public final TextView getLabelText() {
            return this.labelText;
        }

        public final View getLineView() {
            return this.lineView;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getNumberText() {
            return this.numberText;
        }
    }
}
