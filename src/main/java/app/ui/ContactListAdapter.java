/*
 * Lists contacts from one of three sources (members, cloud or local), chosen by listMode, with
 * header rows mixed into the same list. Each source has a full list and a filtered list. The
 * filtered flag picks which of the two the getters return, and which one a plain setter replaces
 * at the moment it is called. getItemCount, getItemViewType and onBindViewHolder all read through
 * the current mode and flag. isHeader decides for each position whether bindHeader or bindContact
 * fills the row. Tapping a contact row sends that row's serial and the current mode to the
 * ContactSelectionCallback.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.Contact;
import app.account.ContactItem;
import app.account.ContactManager;
import app.account.ContactSource;
import app.account.ShareScope;
import app.network.AppLog;
import app.res2.DrawableRes;
import app.res2.IdResources;
import app.res2.LayoutResources;

import callback.ContactSelectionCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ContactListAdapter extends RecyclerView.Adapter {

    /**
     * When true, the getters and plain setters use the filtered lists, and the full lists are left
     * as they are.
     */
    private boolean filtered;

    private final Context context;

    private final ContactSelectionCallback selectedCallback;

    /**
     * These filtered lists start empty, as do the full lists below. Turning filtering on before
     * filling them gives zero rows.
     */
    private List filteredMembers;

    private List filteredCloud;

    private List filteredLocal;

    private List members;

    private List cloudContacts;

    private List localContacts;

    /**
     * Starts as Member. Only Member and Cloud are matched by name; any other source value is read
     * from the local lists.
     */
    private ContactSource listMode;

    public ContactListAdapter(Context context, ContactSelectionCallback selectedCallback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(selectedCallback, "selectedCallback");
        this.context = context;
        this.selectedCallback = selectedCallback;
        this.filteredMembers = new ArrayList();
        this.filteredCloud = new ArrayList();
        this.filteredLocal = new ArrayList();
        this.members = new ArrayList();
        this.cloudContacts = new ArrayList();
        this.localContacts = new ArrayList();
        this.listMode = ContactSource.Member;
    }

    /**
     * The serial is captured at bind time, but listMode is read when the tap happens. If the mode
     * changes after binding, the callback gets the new mode.
     */
    private static final void onContactClicked(
            ContactListAdapter contactListAdapter,
            String serial,
            View view) {
        Intrinsics.checkNotNullParameter(contactListAdapter, "this$0");
        Intrinsics.checkNotNullParameter(serial, "$serial");
        contactListAdapter.selectedCallback.onSelected(serial, contactListAdapter.listMode);
    }

    /* Header rows are flagged by the item itself. */
    private final boolean isHeader(int position) {
        List list;
        switch (this.listMode) {
            case Member:
                // A member row is a header when isLocked returns true, while cloud and local rows
                // use isVisible. The position must lie within the current list, or get throws.
                return ((Contact) getMemberList().get(position)).isLocked();
            case Cloud:
                list = getCloudList();
                break;
            default:
                list = getLocalList();
                break;
        }
        return ((ContactItem) list.get(position)).isVisible();
    }

    private final void bindHeader(ContactViewHolder contactViewHolder, int position) {
        TextView titleText = contactViewHolder.getTitleText();
        // Only the header layout has this title view, so a row built from another layout is left
        // unchanged.
        if (titleText == null) {
            return;
        }
        String title;
        switch (this.listMode) {
            case Member:
                // Member headers show the code of the contact's group, while cloud and local
                // headers show the item's own title.
                title = ((Contact) getMemberList().get(position)).getContactsGroup().getCode();
                break;
            case Cloud:
                title = ((ContactItem) getCloudList().get(position)).getTitle();
                break;
            default:
                title = ((ContactItem) getLocalList().get(position)).getTitle();
                break;
        }
        titleText.setText(title);
    }

    private final void bindContact(ContactViewHolder contactViewHolder, int position) {
        // Either branch sets showLine and picks its line view, and that view is updated once after
        // the switch.
        boolean showLine = true;
        View lineView;
        switch (this.listMode) {
            case Member: {
                // Member rows use the member layout's divider; the other sources use the contact
                // layout's line view.
                lineView = contactViewHolder.getDividerView();
                Contact contact = (Contact) getMemberList().get(position);
                String serial = contact.getSerial();
                int size = getMemberList().size();
                // With 4 members, position 3 gives next = 4, which is not below the size, so the
                // divider is hidden. At position 1 it is hidden only if row 2 is a header.
                int next = position + 1;
                // The separator is hidden before a header row and after the last row.
                if (size <= next || ((Contact) getMemberList().get(next)).isLocked()) {
                    showLine = false;
                }
                TextView nameText = contactViewHolder.getNameText();
                if (nameText != null) {
                    nameText.setText(contact.getName());
                }
                TextView positionText = contactViewHolder.getSubtitleText();
                if (positionText != null) {
                    positionText.setText(contact.getPosition());
                }
                // An icon path exactly equal to "" hides the avatar with GONE, which frees its
                // space. Otherwise the bitmap is set and the view made visible again, which a
                // recycled holder needs if its avatar was hidden earlier.
                if (Intrinsics.areEqual(contact.getIconPath(), "")) {
                    ImageView avatarImage = contactViewHolder.getAvatarImage();
                    if (avatarImage != null) {
                        avatarImage.setVisibility(8);
                    }
                } else {
                    ImageView avatarImage = contactViewHolder.getAvatarImage();
                    if (avatarImage != null) {
                        avatarImage.setImageBitmap(contact.getAvatar());
                    }
                    ImageView avatarImage2 = contactViewHolder.getAvatarImage();
                    if (avatarImage2 != null) {
                        avatarImage2.setVisibility(0);
                    }
                }
                LinearLayout rowLayout = contactViewHolder.getRowLayout();
                if (rowLayout != null) {
                    // Member rows take taps on the row layout, and the listener is replaced on
                    // each bind.
                    rowLayout.setOnClickListener(view -> onMemberClicked(this, serial, view));
                }
                break;
            }
            default: {
                lineView = contactViewHolder.getLineView();
                List list;
                if (this.listMode == ContactSource.Cloud) {
                    list = getCloudList();
                } else {
                    list = getLocalList();
                }
                ContactItem contactItem = (ContactItem) list.get(position);
                String serial = contactItem.getSerial();
                int size = list.size();
                int next = position + 1;
                // Same rule as for members, with isVisible as the header flag: the line shows only
                // when a next row exists and is not a header. For 3 items at position 2, next is
                // 3, size > next fails, and the line is hidden.
                showLine = size > next && !((ContactItem) list.get(next)).isVisible();
                TextView nameText = contactViewHolder.getNameText();
                if (nameText != null) {
                    nameText.setText(contactItem.getDisplayName());
                }
                // The organization is shown only when name1 or name2 is non-empty; when both are
                // empty the detail text is cleared.
                if (contactItem.getName1().length() == 0 && contactItem.getName2().length() == 0) {
                    TextView detailText = contactViewHolder.getDetailText();
                    if (detailText != null) {
                        detailText.setText("");
                    }
                } else {
                    TextView detailText = contactViewHolder.getDetailText();
                    if (detailText != null) {
                        detailText.setText(contactItem.getOrganizationName());
                    }
                }
                // Only ShareScope.Personal gets the personal drawable; every other scope gets the
                // shared one.
                if (contactItem.getAccountType() == ShareScope.Personal) {
                    ImageView iconImage = contactViewHolder.getTypeIcon();
                    if (iconImage != null) {
                        iconImage.setImageResource(DrawableRes.contact_type_personal);
                    }
                } else {
                    ImageView iconImage = contactViewHolder.getTypeIcon();
                    if (iconImage != null) {
                        iconImage.setImageResource(DrawableRes.contact_type_shared);
                    }
                }
                // The type icon is hidden with GONE in the local source, or whenever
                // AppLog.isPersonal is true for this context. Otherwise it is shown with the
                // drawable chosen above.
                if (AppLog.Companion.isPersonal(this.context) || this.listMode == ContactSource.Local) {
                    ImageView iconImage = contactViewHolder.getTypeIcon();
                    if (iconImage != null) {
                        iconImage.setVisibility(8);
                    }
                } else {
                    ImageView iconImage = contactViewHolder.getTypeIcon();
                    if (iconImage != null) {
                        iconImage.setVisibility(0);
                    }
                }
                LinearLayout actionLayout = contactViewHolder.getActionLayout();
                if (actionLayout != null) {
                    // Cloud and local rows take taps on the action layout, not the whole row.
                    actionLayout.setOnClickListener(view -> onContactClicked(this, serial, view));
                }
                break;
            }
        }
        // VISIBLE (0) or INVISIBLE (4), so the line keeps its space whether shown or not. The null
        // checks cover layouts that lack the chosen view.
        if (showLine) {
            if (lineView != null) {
                lineView.setVisibility(0);
            }
        } else if (lineView != null) {
            lineView.setVisibility(4);
        }
    }

    /**
     * Member rows use this handler. Like onContactClicked, it reads listMode at tap time rather
     * than at bind time.
     */
    private static final void onMemberClicked(
            ContactListAdapter contactListAdapter,
            String serial,
            View view) {
        Intrinsics.checkNotNullParameter(contactListAdapter, "this$0");
        Intrinsics.checkNotNullParameter(serial, "$serial");
        contactListAdapter.selectedCallback.onSelected(serial, contactListAdapter.listMode);
    }

    public final List getCloudList() {
        // Callers index into the returned list, so while filtering is on, positions refer to the
        // filtered list.
        return this.filtered ? this.filteredCloud : this.cloudContacts;
    }

    public final List getLocalList() {
        return this.filtered ? this.filteredLocal : this.localContacts;
    }

    public final List getMemberList() {
        return this.filtered ? this.filteredMembers : this.members;
    }

    public void bindRow(ContactViewHolder contactViewHolder, int position) {
        Intrinsics.checkNotNullParameter(contactViewHolder, "holder");
        // Uses the same isHeader test as getItemViewType, so a position typed as a header is bound
        // by bindHeader as long as the data has not changed between the two calls.
        if (isHeader(position)) {
            bindHeader(contactViewHolder, position);
        } else {
            bindContact(contactViewHolder, position);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(viewGroup.getContext());
        // View type 0 always gets the header layout. Any other type gets the layout for the
        // current listMode, not for the type number. Member mode inflates member_listcell, and
        // cloud and local both inflate contacts_listcell.
        if (viewType == 0) {
            View viewInflate = layoutInflaterFrom.inflate(LayoutResources.contacts_listheader, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(viewInflate, "inflater.inflate(R.layou\u2026istheader, parent, false)");
            return new ContactViewHolder(viewInflate);
        }
        ContactViewHolder contactViewHolder;
        switch (this.listMode) {
            case Member: {
                View viewInflate2 = layoutInflaterFrom.inflate(LayoutResources.member_listcell, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(viewInflate2, "inflater.inflate(R.layou\u2026_listcell, parent, false)");
                contactViewHolder = new ContactViewHolder(viewInflate2);
                break;
            }
            default: {
                View viewInflate3 = layoutInflaterFrom.inflate(LayoutResources.contacts_listcell, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(viewInflate3, "inflater.inflate(R.layou\u2026_listcell, parent, false)");
                contactViewHolder = new ContactViewHolder(viewInflate3);
                break;
            }
        }
        return contactViewHolder;
    }

    public final void setCloudList(List list) {
        Intrinsics.checkNotNullParameter(list, "value");
        // Replaces whichever list the flag selects at call time. With filtered true, filteredCloud
        // is replaced and cloudContacts keeps its contents. The new list is stored by reference.
        if (this.filtered) {
            this.filteredCloud = list;
        } else {
            this.cloudContacts = list;
        }
    }

    /**
     * Changes which list, layout and header test every later call uses. Nothing here notifies
     * RecyclerView, so rows already on screen keep their old binding until they are refreshed.
     */
    public final void setListMode(ContactSource mode) {
        Intrinsics.checkNotNullParameter(mode, "<set-?>");
        this.listMode = mode;
    }

    /**
     * Same flag rule as setCloudList, applied to the local pair.
     */
    public final void setLocalList(List list) {
        Intrinsics.checkNotNullParameter(list, "value");
        if (this.filtered) {
            this.filteredLocal = list;
        } else {
            this.localContacts = list;
        }
    }

    /**
     * Same flag rule as setCloudList, applied to the member pair.
     */
    public final void setMemberList(List list) {
        Intrinsics.checkNotNullParameter(list, "value");
        if (this.filtered) {
            this.filteredMembers = list;
        } else {
            this.members = list;
        }
    }

    /**
     * Unlike setCloudList, this always writes the filtered cloud list, whatever the flag says.
     */
    public final void setFilteredCloudList(List list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.filteredCloud = list;
    }

    public final void setFilteredLocalList(List list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.filteredLocal = list;
    }

    public final void setFilteredMemberList(List list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.filteredMembers = list;
    }

    /**
     * Only switches which lists are read and written; the contents of all six lists stay as they
     * are.
     */
    public final void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    @Override
    public int getItemCount() {
        List list;
        switch (this.listMode) {
            case Member:
                list = getMemberList();
                break;
            case Cloud:
                list = getCloudList();
                break;
            default:
                // The local source reports zero rows while ContactManager says phone contacts are
                // still loading, even if the local list already holds items.
                if (ContactManager.Companion.getInstance(null).isPhoneLoading()) {
                    return 0;
                }
                list = getLocalList();
                break;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for header rows, 1 for member rows and 2 for cloud and local rows.
        return isHeader(position) ? 0 : (this.listMode == ContactSource.Member ? 1 : 2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ContactViewHolder.
        bindRow((ContactViewHolder) viewHolder, position);
    }

    /**
     * One holder class serves the header, member and contact layouts. A field is null when the
     * inflated layout lacks its id, because findViewById returns null, so the bind code checks
     * each field before use.
     */
    public static final class ContactViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        private TextView nameText;

        private final LinearLayout rowLayout;

        private View dividerView;

        private final TextView subtitleText;

        private final ImageView avatarImage;

        private final LinearLayout actionLayout;

        private View lineView;

        private final TextView detailText;

        private final ImageView typeIcon;

        public ContactViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");

            TextView textView = (TextView) view.findViewById(IdResources.list_header_title);
            this.titleText = textView == null ? null : textView;

            TextView textView2 = (TextView) view.findViewById(IdResources.cell_name);
            this.nameText = textView2 == null ? null : textView2;

            LinearLayout linearLayout = (LinearLayout) view.findViewById(IdResources.member_cell);
            this.rowLayout = linearLayout == null ? null : linearLayout;

            View dividerFound = view.findViewById(IdResources.member_cellline);
            this.dividerView = dividerFound == null ? null : dividerFound;

            TextView textView3 = (TextView) view.findViewById(IdResources.member_cell_position);
            this.subtitleText = textView3 == null ? null : textView3;

            ImageView imageView = (ImageView) view.findViewById(IdResources.member_cell_icon);
            this.avatarImage = imageView == null ? null : imageView;

            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(IdResources.contact_cell);
            this.actionLayout = linearLayout2 == null ? null : linearLayout2;

            View lineFound = view.findViewById(IdResources.contact_cellline);
            this.lineView = lineFound == null ? null : lineFound;

            TextView textView4 = (TextView) view.findViewById(IdResources.contact_cell_company);
            this.detailText = textView4 == null ? null : textView4;

            ImageView imageView2 = (ImageView) view.findViewById(IdResources.contact_cell_type);
            this.typeIcon = imageView2 == null ? null : imageView2;
        }

        public final ImageView getTypeIcon() {
            return this.typeIcon;
        }

        public final LinearLayout getActionLayout() {
            return this.actionLayout;
        }

        public final TextView getDetailText() {
            return this.detailText;
        }

        public final View getLineView() {
            return this.lineView;
        }

        public final ImageView getAvatarImage() {
            return this.avatarImage;
        }

        public final View getDividerView() {
            return this.dividerView;
        }

        public final LinearLayout getRowLayout() {
            return this.rowLayout;
        }

        public final TextView getSubtitleText() {
            return this.subtitleText;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getTitleText() {
            return this.titleText;
        }
    }
}
