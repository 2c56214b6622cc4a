/*
 * Binds a fixed four-row form that edits one ContactItem: two name fields, two phonetic name
 * fields, an organization field and a department field. getItemViewType picks the layout per row
 * and onCreateViewHolder inflates it. bindView fills the hints and current values for the row,
 * then attaches anonymous TextWatchers that copy every edit back into the item through getItem.
 * Holders are recycled between rows of the same type, so bindView always starts by detaching the
 * watchers recorded in the holder. It also resets any icon that another row may have set.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.DrawableRes;
import app.res2.IdResources;
import app.res2.LayoutResources;
import app.res2.StringResources;

import app.account.ContactItem;

public final class FormAdapter extends RecyclerView.Adapter {

    public static final Companion companion = new Companion(null);

    /**
     * The form's only data source and target. Every watcher writes into this same object, so the
     * caller sees edits through the ContactItem it passed in.
     */
    private final ContactItem item;

    /**
     * Used only to load hint strings.
     */
    private Context context;

    public FormAdapter(Context context, ContactItem contactItem) {
        super();

        Intrinsics.checkNotNullParameter(context, "context");
        // Neither context nor contactItem may be null, or construction fails.
        Intrinsics.checkNotNullParameter(contactItem, "item");
        this.context = context;
        this.item = contactItem;
    }

    /**
     * Static accessor the anonymous watchers use to reach the item of the adapter they belong to.
     */
    public static final ContactItem getItem(FormAdapter adapter) {
        return adapter.item;
    }

    /**
     * Detaches the watchers the holder last received, so the setText calls in bindView cannot
     * write another row's value into the item. For example, a holder moving from row 0 to row 1
     * would otherwise copy the phonetic first name into name1. A watcher is stored only when its
     * field exists, so each removal here has a field to act on.
     */
    private static void clearWatchers(FormViewHolder holder) {
        if (holder.titleWatcher != null) {
            holder.titleField.removeTextChangedListener(holder.titleWatcher);
        }
        if (holder.valueWatcher != null) {
            holder.valueField.removeTextChangedListener(holder.valueWatcher);
        }
        if (holder.thirdWatcher != null) {
            holder.thirdField.removeTextChangedListener(holder.thirdWatcher);
        }
        // All three are reset so a row that attaches fewer watchers leaves no stale entry for the
        // next call.
        holder.titleWatcher = null;
        holder.valueWatcher = null;
        holder.thirdWatcher = null;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Always four rows: 0 names, 1 phonetic names, 2 organization, 3 department.
        return 4;
    }

    // Rows 2 and 3 use the single-field layout, rows 0 and 1 the two-field layout.
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        // Type 0 is the two-field layout and type 1 the single-field one, as onCreateViewHolder
        // expects.
        return (i == 2 || i == 3) ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns FormViewHolder.
        bindView((FormViewHolder) viewHolder, position);
    }

    /**
     * Each branch fills exactly one row and returns; which views, getters and setters it uses
     * depends only on the position i.
     */
    public void bindView(FormViewHolder formViewHolder, int i) {
        TextView thirdField;
        EditText valueField2;
        EditText thirdField2;
        Intrinsics.checkNotNullParameter(formViewHolder, "holder");
        // Must run before any setText below, for the reason given at clearWatchers.
        clearWatchers(formViewHolder);
        if (i == 0) {
            ImageView icon = formViewHolder.getIcon();
            if (icon != null) {
                // Row 0 is the only row that sets the main icon; row 1 clears it because it can
                // receive this same holder.
                icon.setImageResource(DrawableRes.name_icon);
            }
            TextView titleField3 = formViewHolder.getTitleField();
            if (titleField3 != null) {
                // An asterisk is appended to this hint and to the first phonetic name hint in row
                // 1; no other hint gets one.
                titleField3.setHint(this.context.getString(StringResources.name1_hint) + "*");
            }
            TextView valueField3 = formViewHolder.getValueField();
            if (valueField3 != null) {
                valueField3.setHint(this.context.getString(StringResources.name2_hint));
            }
            TextView titleField4 = formViewHolder.getTitleField();
            if (titleField4 != null) {
                // Values are written before the watchers are attached, so filling the fields does
                // not echo back into the item.
                titleField4.setText(this.item.getName1());
            }
            TextView valueField4 = formViewHolder.getValueField();
            if (valueField4 != null) {
                valueField4.setText(this.item.getName2());
            }
            TextView titleField5 = formViewHolder.getTitleField();
            if (titleField5 != null) {
                // The watcher is stored in the holder as it is attached, so clearWatchers can
                // remove it on the next bind.
                titleField5.addTextChangedListener(formViewHolder.titleWatcher = new TextWatcher() {
                    @Override // android.text.TextWatcher
                    public void afterTextChanged(Editable s) {
                        // Only the null check runs here and in beforeTextChanged; the item is
                        // updated in onTextChanged.
                        Intrinsics.checkNotNullParameter(s, "s");
                    }

                    @Override // android.text.TextWatcher
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        Intrinsics.checkNotNullParameter(s, "s");
                    }

                    @Override // android.text.TextWatcher
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Intrinsics.checkNotNullParameter(s, "s");
                        // Runs on every change and replaces name1 with the field's full current
                        // text.
                        FormAdapter.getItem(FormAdapter.this).setName1(s.toString());
                    }
                });
            }
            valueField2 = formViewHolder.getValueField();
            if (valueField2 == null) {
                // Without a value field no value watcher is stored, which keeps valueWatcher null
                // for clearWatchers.
                return;
            }
            valueField2.addTextChangedListener(formViewHolder.valueWatcher = new TextWatcher() {
                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable s) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    // Replaces name2 with the second field's full text on each change.
                    FormAdapter.getItem(FormAdapter.this).setName2(s.toString());
                }
            });
            return;
        }
        // Row 1 shares the two-field layout with row 0 and the same fill-then-attach order, mapped
        // to the phonetic name getters and setters.
        if (i == 1) {
            if (formViewHolder.getIcon() != null) {
                // Clears the icon that a recycled row 0 holder may still show.
                formViewHolder.getIcon().setImageDrawable(null);
            }
            TextView titleField6 = formViewHolder.getTitleField();
            if (titleField6 != null) {
                titleField6.setHint(this.context.getString(StringResources.phonetic_name1_hint) + "*");
            }
            TextView valueField5 = formViewHolder.getValueField();
            if (valueField5 != null) {
                valueField5.setHint(this.context.getString(StringResources.phonetic_name2_hint));
            }
            TextView titleField7 = formViewHolder.getTitleField();
            if (titleField7 != null) {
                titleField7.setText(this.item.getPhoneticName1());
            }
            TextView valueField6 = formViewHolder.getValueField();
            if (valueField6 != null) {
                valueField6.setText(this.item.getPhoneticName2());
            }
            TextView titleField8 = formViewHolder.getTitleField();
            if (titleField8 != null) {
                titleField8.addTextChangedListener(formViewHolder.titleWatcher = new TextWatcher() {
                    @Override // android.text.TextWatcher
                    public void afterTextChanged(Editable s) {
                        Intrinsics.checkNotNullParameter(s, "s");
                    }

                    @Override // android.text.TextWatcher
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        Intrinsics.checkNotNullParameter(s, "s");
                    }

                    @Override // android.text.TextWatcher
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Intrinsics.checkNotNullParameter(s, "s");
                        // Writes the whole current text as phoneticName1 on each change.
                        FormAdapter.getItem(FormAdapter.this).setPhoneticName1(s.toString());
                    }
                });
            }
            valueField2 = formViewHolder.getValueField();
            if (valueField2 == null) {
                return;
            }
            valueField2.addTextChangedListener(formViewHolder.valueWatcher = new TextWatcher() {
                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable s) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    // Same pattern for the second phonetic name.
                    FormAdapter.getItem(FormAdapter.this).setPhoneticName2(s.toString());
                }
            });
            return;
        }
        // Only the organization row sets the side icon. The department row clears it.
        if (i == 2) {
            // Rows 2 and 3 only touch sideIcon and thirdField; title and value views are never
            // filled for them.
            ImageView sideIcon = formViewHolder.getSideIcon();
            if (sideIcon != null) {
                sideIcon.setImageResource(DrawableRes.organization_icon);
            }
            TextView thirdField3 = formViewHolder.getThirdField();
            if (thirdField3 != null) {
                thirdField3.setHint(this.context.getString(StringResources.organization_hint));
            }
            TextView thirdField4 = formViewHolder.getThirdField();
            if (thirdField4 != null) {
                thirdField4.setText(this.item.getOrganizationName());
            }
            thirdField2 = formViewHolder.getThirdField();
            if (thirdField2 == null) {
                return;
            }
            // thirdWatcher is the only watcher rows 2 and 3 attach, so the title and value
            // watchers stay null after clearWatchers.
            thirdField2.addTextChangedListener(formViewHolder.thirdWatcher = new TextWatcher() {
                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable s) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    // Writes the whole current text as the organization name.
                    FormAdapter.getItem(FormAdapter.this).setOrganizationName(s.toString());
                }
            });
            return;
        }
        // Positions outside 0 to 3 bind nothing beyond the watcher cleanup.
        if (i != 3) {
            return;
        }
        if (formViewHolder.getSideIcon() != null) {
            // Clears the organization icon that a recycled row 2 holder may still show.
            formViewHolder.getSideIcon().setImageDrawable(null);
        }
        TextView thirdField5 = formViewHolder.getThirdField();
        if (thirdField5 != null) {
            // Row 3 reuses the single-field layout with the department hint, value and setter.
            thirdField5.setHint(this.context.getString(StringResources.department_hint));
        }
        TextView thirdField6 = formViewHolder.getThirdField();
        if (thirdField6 != null) {
            thirdField6.setText(this.item.getDepartmentName());
        }
        thirdField = formViewHolder.getThirdField();
        if (thirdField == null) {
            return;
        }
        thirdField.addTextChangedListener(formViewHolder.thirdWatcher = new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
                // Writes the full current text as the department name on each change.
                FormAdapter.getItem(FormAdapter.this).setDepartmentName(s.toString());
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public FormViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        // viewType 0 (rows 0 and 1) gets the two-field layout; any other type gets the
        // single-field one.
        if (viewType == 0) {
            View inflate = from.inflate(LayoutResources.two_field_item_cell, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…item_cell, parent, false)");
            return new FormViewHolder(inflate);
        }
        View inflate2 = from.inflate(LayoutResources.single_field_item_cell, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate2, "inflater.inflate(R.layou…item_cell, parent, false)");
        return new FormViewHolder(inflate2);
    }

    /**
     * Finds all five views once per holder. findViewById returns null for any id the inflated
     * layout lacks, which is why bindView checks each view before use. The three watcher fields
     * record what bindView attached, for clearWatchers to undo.
     */
    public static final class FormViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private EditText thirdField;
        private EditText titleField;
        private EditText valueField;
        private ImageView sideIcon;
        private TextWatcher titleWatcher;
        private TextWatcher valueWatcher;
        private TextWatcher thirdWatcher;

        public FormViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            this.icon = (ImageView) view.findViewById(IdResources.icon);
            this.titleField = (EditText) view.findViewById(IdResources.title_field);
            this.valueField = (EditText) view.findViewById(IdResources.value_field);
            this.sideIcon = (ImageView) view.findViewById(IdResources.side_icon);
            this.thirdField = (EditText) view.findViewById(IdResources.third_field);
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

        public final ImageView getSideIcon() {
            return this.sideIcon;
        }

        public final EditText getThirdField() {
            return this.thirdField;
        }
    }

    /**
     * Has no members. The public constructor ignores its DefaultConstructorMarker and only delegates to
     * the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
