/*
 * Click listener that forwards any click to the owning ChipReadingFragment's presenter through
 * handleClick, whatever view was clicked.
 */
package app.verify;

import android.view.View;

public final class FragmentClickHandler implements View.OnClickListener {
    public final ChipReadingFragment owner;

    public FragmentClickHandler(ChipReadingFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        owner.presenter.handleClick();
    }
}
