/*
 * Shows a list of MailAddressItem entries as editable two-field rows, followed by one extra row
 * holding an add button. getItemCount and getItemViewType reserve the position just past the list
 * for the button, and onCreateViewHolder inflates the matching layout. bindView then either wires
 * the button to addCallback or fills the title and value fields from the entry. The watchers it
 * attaches write each edit back into that entry, so the constructor's list is both source and
 * target of the data.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.DrawableRes;
import app.res2.IdResources;
import app.res2.LayoutResources;
import app.res2.StringResources;

import java.util.List;

import app.account.MailAddressItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EntryAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * May be null, and then getItemCount reports no rows at all, not even the add button. The
     * reference is stored as given, so edits land in the caller's entries.
     */
    private List items;
    /**
     * Invoked on each click of the add button; nothing here adds to the list itself.
     */
    private final Function0<Unit> addCallback;

    public EntryAdapter(Context context, List list, Function0<Unit> addCallback) {
        super();

        // context and addCallback must be non-null or construction fails; list is not checked.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(addCallback, "addCallback");
        this.context = context;
        this.items = list;
        this.addCallback = addCallback;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List list = this.items;
        if (list == null) {
            return 0;
        }
        Intrinsics.checkNotNull(list);
        // One row per entry plus the add button. For example, 3 entries give 4 rows: positions 0
        // to 2 are entries and position 3 is the button.
        return list.size() + 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        List list = this.items;
        Intrinsics.checkNotNull(list);
        // Type 0 marks the add button row, matching the layout choice in onCreateViewHolder; every
        // other position is type 1.
        return i == list.size() ? 0 : 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindView((EntryViewHolder) viewHolder, position);
    }

    public void bindView(final EntryViewHolder holder, final int position) {
        TextView valueField;
        List<MailAddressItem> items;
        Intrinsics.checkNotNullParameter(holder, "holder");

        List items2 = this.items;
        Intrinsics.checkNotNull(items2);
        // the position after the last item in the list holds the add button
        if(position == items2.size()){
            View addButton = holder.getAddButton();
            if(addButton != null){
                // The listener is set again on each bind and replaces any earlier one, so a
                // recycled button calls this adapter's callback.
                addButton.setOnClickListener(((view) -> {
                    EntryAdapter.this.addCallback.invoke();
                }));
            }
            return;
        }
        // First position should have an icon.
        if (position == 0) {
            ImageView icon = holder.getIcon();

            if (icon != null) {
                icon.setImageResource(DrawableRes.mail_icon);
            }
        } else if (holder.getIcon() != null) {
            holder.getIcon().setImageDrawable(null);
        }
        TextView titleField = holder.getTitleField();

        if (titleField != null) {
            titleField.setHint(this.context.getString(StringResources.label_hint));
        }

        valueField = holder.getValueField();

        if (valueField != null) {
            valueField.setHint(this.context.getString(StringResources.mail_hint));
        }

        items = this.items;

        Intrinsics.checkNotNull(items);

        MailAddressItem mailAddressItem = items.get(position);

        titleField = holder.getTitleField();

        if (titleField != null) {
            // The old watcher is detached before setText so the new text is not written into the
            // entry this holder showed before. New watchers are attached only after both fields
            // are filled.
            titleField.removeTextChangedListener(holder.titleWatcher);
            titleField.setText(mailAddressItem.getLabelText());
        }

        valueField = holder.getValueField();
        if (valueField != null) {
            valueField.removeTextChangedListener(holder.valueWatcher);
            valueField.setText(mailAddressItem.getMailAddress());
        }

        titleField = holder.getTitleField();
        if (titleField != null) {
            // Fresh watchers are tied to this position's entry and kept in the holder so the next
            // bind can detach them.
            holder.titleWatcher = new TitleWatcher(mailAddressItem);
            titleField.addTextChangedListener(holder.titleWatcher);
        }

        valueField = holder.getValueField();
        if (valueField != null) {
            holder.valueWatcher = new ValueWatcher(mailAddressItem);
            valueField.addTextChangedListener(holder.valueWatcher);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            // viewType 0 gets the button layout; its holder's field lookups find nothing, and the
            // null checks in bindView skip them.
            View inflate = from.inflate(LayoutResources.add_button_item_cell, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…item_cell, parent, false)");
            return new EntryViewHolder(inflate);
        }
        View inflate2 = from.inflate(LayoutResources.two_field_item_cell, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate2, "inflater.inflate(R.layou…item_cell, parent, false)");
        return new EntryViewHolder(inflate2);
    }

    /**
     * Looks up every view once. findViewById returns null for ids missing from the inflated
     * layout, so a button holder has no fields and a field holder has no button.
     */
    public static final class EntryViewHolder extends RecyclerView.ViewHolder {
        private final Button addButton;
        private ImageView icon;
        private EditText titleField;
        private EditText valueField;
        private TextWatcher titleWatcher;
        private TextWatcher valueWatcher;

        public EntryViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");

            addButton = (Button) view.findViewById(IdResources.add_button);

            this.icon = (ImageView) view.findViewById(IdResources.icon);
            this.titleField = (EditText) view.findViewById(IdResources.title_field);
            this.valueField = (EditText) view.findViewById(IdResources.value_field);
        }

        public final Button getAddButton() {
            return addButton;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final EditText getTitleField() {
            return this.titleField;
        }

        public final EditText getValueField() {
            return this.valueField;
        }
    }

}
