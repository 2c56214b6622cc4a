/*
 * Recycler adapter for editing a list of PhoneNumberItem entries, each row with a label field and
 * a number field, followed by one extra row that holds an add button. Text typed into a row is
 * written straight into that row's item through TextWatchers kept in each field's tag. Rebinding
 * swaps those watchers, so a recycled row writes only to its current item. The add button only
 * refreshes the list and calls addCallback; it does not add an item itself.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.PhoneNumberItem;
import app.res2.DrawableRes;
import app.res2.IdResources;
import app.res2.LayoutResources;
import app.res2.StringResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ItemAdapter extends RecyclerView.Adapter
    {
        private Context context;
        /**
         * This is the caller's list itself, so items the caller adds appear after a notify.
         */
        private List items;
        /**
         * Runs after the add row is clicked, once the adapter has been notified.
         */
        private final Function0<Unit> addCallback;
        public ItemAdapter(Context context, List itemList, Function0<Unit> addCallback) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(itemList, "itemList");
            Intrinsics.checkNotNullParameter(addCallback, "addCallback");
            this.context = context;
            this.items = itemList;
            this.addCallback = addCallback;
        }
        private static final void onAddClicked$lambda$0(final ItemAdapter itemAdapter, final View view) {
            Intrinsics.checkNotNullParameter(itemAdapter, "this$0");
            // The change notification is issued before addCallback runs.
            itemAdapter.notifyDataSetChanged();
            itemAdapter.addCallback.invoke();
        }

        private static void detachWatcher(final TextView field) {
            // The field's tag serves as the slot for its current watcher, and any other tag on
            // these fields is replaced with null.
            final Object old = field.getTag();
            if (old instanceof TextWatcher) {
                field.removeTextChangedListener((TextWatcher) old);
            }
            field.setTag(null);
        }

        private static void attachWatcher(final TextView field, final TextWatcher watcher) {
            // Storing the watcher in the tag lets detachWatcher remove exactly this watcher on the
            // next bind.
            field.addTextChangedListener(watcher);
            field.setTag(watcher);
        }
        @Override
        public final int getItemCount() {
            // There is one row more than there are items, for the add button. Three items give
            // four rows, with position 3 as the add row.
            return this.items.size() + 1;
        }

        // The row after the last item holds the add button.
        @Override
        public int getItemViewType(final int position) {
            int viewType;
            // Type 1 selects the add_item_cell layout in onCreateViewHolder; type 0 selects the
            // number row layout.
            if (position == this.items.size()) {
                viewType = 1;
            }
            else {
                viewType = 0;
            }
            return viewType;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            this.bindItem((ItemViewHolder)holder, position);
        }

        public void bindItem(final ItemViewHolder itemViewHolder, final int position) {
            Intrinsics.checkNotNullParameter(itemViewHolder, "holder");
            // The add row has no item, so the method returns before items.get would read past the
            // end of the list.
            if (position == this.items.size()) {
                final Button addButton = itemViewHolder.getAddButton();
                if (addButton != null) {
                    addButton.setOnClickListener(view -> onAddClicked$lambda$0(this, view));
                }
                return;
            }
            // Only the first row shows the phone icon. Other rows clear theirs, so a recycled row
            // from position 0 does not keep it.
            if (position == 0) {
                final ImageView icon = itemViewHolder.getIcon();
                if (icon != null) {
                    icon.setImageResource(DrawableRes.ic_phone);
                }
            } else if (itemViewHolder.getIcon() != null) {
                itemViewHolder.getIcon().setImageDrawable(null);
            }
            final TextView firstField = itemViewHolder.getFirstField();
            if (firstField != null) {
                firstField.setHint((CharSequence)this.context.getString(StringResources.label));
            }
            final TextView secondField = itemViewHolder.getSecondField();
            if (secondField != null) {
                // The hint is the phone_number string with an asterisk appended; for example,
                // "Phone number" becomes "Phone number*".
                secondField.setHint((CharSequence)(this.context.getString(StringResources.phone_number) + '*'));
            }
            final PhoneNumberItem item = (PhoneNumberItem) this.items.get(position);
            final TextView firstField2 = itemViewHolder.getFirstField();
            if (firstField2 != null) {
                // The old watcher is removed before setText. Otherwise setting this item's text
                // would fire the watcher still bound to the previous item and overwrite that
                // item's label.
                detachWatcher(firstField2);
                firstField2.setText((CharSequence)item.getLabelValue());
            }
            final TextView secondField2 = itemViewHolder.getSecondField();
            if (secondField2 != null) {
                // The number field uses the same order for the same reason.
                detachWatcher(secondField2);
                secondField2.setText((CharSequence)item.getNumberValue());
            }
            final TextView firstField3 = itemViewHolder.getFirstField();
            if (firstField3 != null) {
                // New watchers are attached only after the text is set, so setText does not echo
                // the stored value back into the item.
                attachWatcher(firstField3, new TextWatcher() {
                    public void afterTextChanged(final Editable editable) {
                        Intrinsics.checkNotNullParameter(editable, "s");
                    }

                    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
                        Intrinsics.checkNotNullParameter(charSequence, "s");
                    }

                    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                        Intrinsics.checkNotNullParameter(charSequence, "s");
                        // Each change writes the whole field text into the item captured at bind
                        // time.
                        item.setLabel(charSequence.toString());
                    }
                });
            }
            final TextView secondField3 = itemViewHolder.getSecondField();
            if (secondField3 != null) {
                attachWatcher(secondField3, new TextWatcher() {
                    public void afterTextChanged(final Editable editable) {
                        Intrinsics.checkNotNullParameter(editable, "s");
                    }

                    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
                        Intrinsics.checkNotNullParameter(charSequence, "s");
                    }

                    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                        Intrinsics.checkNotNullParameter(charSequence, "s");
                        item.setNumber(charSequence.toString());
                    }
                });
            }
        }

        /**
         * Both layouts share ItemViewHolder. Views that a layout lacks come back null from
         * findViewById, which is why bindItem checks every view before using it.
         */
        @Override
        public ItemViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            final LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            if (viewType == 0) {
                final View inflate = from.inflate(LayoutResources.number_item_cell, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026item_cell, parent, false)");
                return new ItemViewHolder(inflate);
            }
            final View inflate2 = from.inflate(LayoutResources.add_item_cell, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate2, "inflater.inflate(R.layou\u2026item_cell, parent, false)");
            return new ItemViewHolder(inflate2);
        }

        /**
         * One holder type serves both row kinds, so each view field can be null, depending on
         * which layout was inflated.
         */
        public static final class ItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private EditText firstField;
            private EditText secondField;
            private final Button addButton;

            public ItemViewHolder(final View view) {
                super(view);
                Intrinsics.checkNotNullParameter(view, "itemView");
                this.icon = (ImageView)view.findViewById(IdResources.item_icon);
                this.firstField = (EditText)view.findViewById(IdResources.item_label);
                this.secondField = (EditText)view.findViewById(IdResources.item_number);
                this.addButton = (Button)view.findViewById(IdResources.add_button);
            }

            public final Button getAddButton() {
                return this.addButton;
            }

            public final ImageView getIcon() {
                return this.icon;
            }

            public final EditText getFirstField() {
                return this.firstField;
            }

            public final EditText getSecondField() {
                return this.secondField;
            }
        }
    }
