/*
 * Renders a four-row address form in a RecyclerView and writes each edit straight back into the
 * one PostalAddress the adapter holds. Rows 0, 2 and 3 are text fields for the postal code,
 * address2 and address3. Row 1 is a spinner for address1, whose choices are an empty entry, the
 * strings from AccountManager2's getPrefs and, when needed, the stored address1.
 * onCreateViewHolder picks a layout from the type that getItemViewType gives. onBindViewHolder
 * fills the row for its position and attaches a listener that copies each change into the address.
 * FormViewHolder keeps the watcher it was given, so the next bind can detach it before the field
 * is reused.
 */
package app.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountManager2;
import app.account.PostalAddress;
import app.res2.DrawableRes;
import app.res2.IdResources;
import app.res2.LayoutResources;
import app.res2.StringResources;

import java.util.ArrayList;
import java.util.List;

/** Adapter used for rendering the address form. */
public final class AddressFormAdapter extends RecyclerView.Adapter<AddressFormAdapter.FormViewHolder> {
    /**
     * Used only to read hint strings and to build the spinner's ArrayAdapter.
     */
    private Context context;
    /**
     * The listeners call setters on this object, so the caller that passed it in reads the user's
     * edits from that same object.
     */
    private PostalAddress address;

    /**
     * Both arguments are required; a null one makes the check throw before any field is set.
     */
    public AddressFormAdapter(Context context, PostalAddress address) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(address, "address");
        this.context = context;
        this.address = address;
    }

    @Override
    public int getItemCount() {
        // Fixed at four rows, matching positions 0 to 3 that onBindViewHolder handles.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 1 gets type 1, the spinner layout; positions 0, 2 and 3 get type 0, the
        // text-field layout.
        switch (position) {
            case 1:  return 1;
            default: return 0;
        }
    }

    @Override
    public FormViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Rows are inflated with attachToRoot false, because RecyclerView attaches each row
        // itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                // Row containing a spinner
                View spinnerView = inflater.inflate(LayoutResources.address_spinner_item_cell, parent, false) ;
                Intrinsics.checkNotNullExpressionValue(spinnerView, "inflater.inflate(R.layou\u2026item_cell, parent, false)");
                return new FormViewHolder(spinnerView);
            default:
                // Row containing a text field
                View editTextView = inflater.inflate(LayoutResources.address_input_item_cell, parent, false);
                Intrinsics.checkNotNullExpressionValue(editTextView, "inflater.inflate(R.layou\u2026item_cell, parent, false)");
                return new FormViewHolder(editTextView);
        }
    }

    /**
     * Replaces the contents of a view invoked by the layout manager.
     */
    @Override
    public void onBindViewHolder(FormViewHolder holder, int position) {
        // Binding runs for new holders and for holders reused from other positions, so the first
        // steps undo what an earlier bind left behind.
        Intrinsics.checkNotNullParameter(holder, "holder");
        EditText boundInput = holder.getInput();
        // The old watcher must come off first. Otherwise the setText below would fire the previous
        // row's watcher and write this row's text into a different field, for example the postal
        // code into address2.
        if (boundInput != null && holder.watcher != null) boundInput.removeTextChangedListener(holder.watcher);
        holder.watcher = null;
        // Only the postal code row shows an icon; a holder recycled from it is cleared here.
        if (holder.getIcon() != null) holder.getIcon().setImageDrawable(null);
        switch (position) {
            case 0:
                ImageView postalCodeIcon = holder.getIcon();
                if (postalCodeIcon != null) postalCodeIcon.setImageResource(DrawableRes.postal_code_icon);
                EditText postalCodeInput = holder.getInput();
                if (postalCodeInput != null) postalCodeInput.setHint(this.context.getString(StringResources.postal_code_hint));
                EditText postalCode = holder.getInput();
                // The text is set before the watcher is attached, so filling the field does not
                // echo back into setPostalCode.
                if (postalCode != null) postalCode.setText(this.address.getPostalCode());
                EditText postalCodeTextBox = holder.getInput();
                // The watcher is stored on the holder in the same expression, so the next bind can
                // remove it. Only onTextChanged does any work, copying the whole current text on
                // every keystroke.
                if (postalCodeTextBox != null) postalCodeTextBox.addTextChangedListener(holder.watcher = new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            Intrinsics.checkNotNullParameter(s, "s");
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            Intrinsics.checkNotNullParameter(s, "s");
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            Intrinsics.checkNotNullParameter(s, "s");
                            AddressFormAdapter.this.address.setPostalCode(s.toString());
                        }
                    });
                break;
            case 1:
                EditText rawInput = holder.getInput();
                if (rawInput != null) rawInput.setHint(this.context.getString(StringResources.address1_hint));
                // Index 0 is the empty entry, so the prefs start at index 1. For example, prefs
                // [A, B] and a stored address1 of C give ["", A, B, C], and the selection below
                // becomes index 3.
                List<String> addressList = new ArrayList<String>();
                addressList.add("");
                // The list is rebuilt on every bind, so any change to the prefs shows the next
                // time row 1 is bound.
                addressList.addAll(AccountManager2.Companion.getInstance(null).getPrefs());
                // A stored address1 that is not among the choices is offered as one more, so the
                // selection below finds it and the listener keeps it.
                if (!addressList.contains(this.address.getAddress1())) addressList.add(this.address.getAddress1());
                
                /** 
                 * {@link ArrayAdapter} utilises a data source to create the layout for each list item.
                 * Sets the adapter for the spinner.
                 */
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, LayoutResources.spinner_item, addressList);
                // The closed spinner uses spinner_item, while the open list uses
                // spinner_dropdown_item.
                adapter.setDropDownViewResource(LayoutResources.spinner_dropdown_item);
                Spinner spinner1 = holder.getSpinner();
                if (spinner1 != null) spinner1.setAdapter(adapter);
                Spinner spinner2 = holder.getSpinner();
                // The listener is attached before setSelection, so when the initial selection is
                // reported it only rewrites address1 with the value it already holds.
                if (spinner2 != null) spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView parent, View view, int position, long id) {
                            // Choosing the empty entry at index 0 stores the empty string as
                            // address1.
                            AddressFormAdapter.this.address.setAddress1(String.valueOf(adapter.getItem(position)));
                        }
    
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                Spinner spinnerMenu = holder.getSpinner();
                // indexOf returns the first match, so duplicate entries select the earliest one.
                if (spinnerMenu != null) spinnerMenu.setSelection(addressList.indexOf(this.address.getAddress1()));
                break;
            case 2:
                EditText address2Input = holder.getInput();
                if (address2Input != null) address2Input.setHint(this.context.getString(StringResources.address2_hint));
                EditText address2 = holder.getInput();
                // As in row 0, the text is filled in before any watcher is attached.
                if (address2 != null) address2.setText(this.address.getAddress2());
                EditText address2TextBox = holder.getInput();
                // This watcher copies the full text into address2 on every change.
                if (address2TextBox != null) address2TextBox.addTextChangedListener(holder.watcher = new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            Intrinsics.checkNotNullParameter(s, "s");
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            Intrinsics.checkNotNullParameter(s, "s");
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            Intrinsics.checkNotNullParameter(s, "s");
                            AddressFormAdapter.this.address.setAddress2(s.toString());
                        }
                    });
                break;
            case 3:
                EditText address3Input = holder.getInput();
                if (address3Input != null) address3Input.setHint(this.context.getString(StringResources.address3_hint));
                EditText address3 = holder.getInput();
                // The text is filled in first so that loading the stored address3 does not call
                // setAddress3.
                if (address3 != null) address3.setText(this.address.getAddress3());
                EditText address3TextBox = holder.getInput();
                // This watcher copies the full text into address3 on every change.
                if (address3TextBox != null) address3TextBox.addTextChangedListener(holder.watcher = new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            Intrinsics.checkNotNullParameter(s, "s");
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            Intrinsics.checkNotNullParameter(s, "s");
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            Intrinsics.checkNotNullParameter(s, "s");
                            AddressFormAdapter.this.address.setAddress3(s.toString());
                        }
                    });
                break;
            // With a count of four this branch is not reached; a holder bound here would keep only
            // its cleared icon and no watcher.
            default:
                break;
        }
    }

    /**
     * Holds a view for the RecyclerView as well as nullable instance fields for an icon, spinner, 
     * and edit text field.
     */
    public static final class FormViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each view field is null when the inflated layout has no view with that id, which is why
         * every use during binding checks for null.
         */
        private ImageView icon;
        private EditText input;
        private final Spinner spinner;
        /**
         * Set and cleared only by onBindViewHolder; it holds the watcher currently attached to
         * input, or null.
         */
        private TextWatcher watcher;

        /**
         * Looks up the three views once, so binding does not repeat the lookups.
         */
        public FormViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            ImageView view = (ImageView) itemView.findViewById(IdResources.address_cell_icon);
            if ((view == null)) {
                view = null;
            }
            this.icon = view;
            EditText view2 = (EditText) itemView.findViewById(IdResources.address_cell_input);
            if ((view2 == null)) {
                view2 = null;
            }
            this.input = view2;
            Spinner view3 = (Spinner) itemView.findViewById(IdResources.address_cell_spinner);
            if ((view3 == null)) {
                view3 = null;
            }
            this.spinner = view3;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final EditText getInput() {
            return this.input;
        }

        public final Spinner getSpinner() {
            return this.spinner;
        }
    }

    // ----------------------
    // Companion Object
    // ----------------------

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Holds no members; the constructor that takes a marker ignores it and delegates to the
     * private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        private Companion() {
        }
    }

}
