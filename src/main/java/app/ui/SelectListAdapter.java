/*
 * Shows a list of checkbox rows, one for each entry of a boolean array, labelled from a parallel
 * text list, and keeps the array in step with the user's taps. The array passed in is stored
 * rather than copied, so the caller sees each change, and isSelected reads the same state.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.IdResources;
import app.res2.LayoutResources;

import java.util.ArrayList;

/** This is an adapter for a list view that has checkboxes next to the text. */
public final class SelectListAdapter extends RecyclerView.Adapter<SelectListAdapter.CheckViewHolder> {

    private ArrayList<String> texts;
    private boolean[] selected;

    public SelectListAdapter(ArrayList<String> textList, boolean[] selectList) {
        super();
        Intrinsics.checkNotNullParameter(textList, "textList");
        Intrinsics.checkNotNullParameter(selectList, "selectList");
        this.texts = textList;
        this.selected = selectList;
    }

    /**
     * Replacing either list does not refresh the rows already shown; they change only when rows
     * are next bound.
     */
    public final void setTexts(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.texts = arrayList;
    }

    public final void setSelected(boolean[] zArr) {
        Intrinsics.checkNotNullParameter(zArr, "<set-?>");
        this.selected = zArr;
    }

    @Override
    public int getItemCount() {
        // The count comes from the selection array, so texts must hold at least that many entries,
        // or binding throws IndexOutOfBoundsException.
        return this.selected.length;
    }


    @Override
    public void onBindViewHolder(CheckViewHolder holder, int position) {
        bindView(holder, position);
    }

    public final boolean isSelected(int position) {
        return this.selected[position];
    }

    public void bindView(CheckViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.getCheckBox().setText(this.texts.get(position));
        // The new listener is attached before setChecked, so the change fires this row's own
        // listener with this position's value. If the order were reversed, a recycled row's old
        // listener would write this position's state into the earlier position's slot.
        holder.getCheckBox().setOnCheckedChangeListener((buttonView, isChecked) -> updateSelection(this, position, buttonView, isChecked));
        if (this.selected[position]) {
            holder.getCheckBox().setChecked(true);
        } else {
            // A recycled row may still show the previous item's check mark
            holder.getCheckBox().setChecked(false);
        }
    }

    @Override
    public CheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.select_listcell, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026_listcell, parent, false)");
        return new CheckViewHolder(view);
    }

    public static final class CheckViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;

        public CheckViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(IdResources.select_check);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.select_check)");
            this.checkBox = (CheckBox) findViewById;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }
    }

    // ------------
    // Private Static
    // ------------

    private static final void updateSelection(SelectListAdapter this$0, int position, CompoundButton buttonView, boolean isChecked) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Writes through the stored array, so the caller's array changes as well.
        this$0.selected[position] = isChecked;
    }

}
