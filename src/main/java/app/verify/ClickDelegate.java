/*
 * Forwards any click to the fragment presenter's onBackPressed, so the view behaves like a back
 * button.
 */
package app.verify;

import android.view.View;

public final class ClickDelegate implements View.OnClickListener {
    public final ChipVerificationFragment listener;


    public ClickDelegate(ChipVerificationFragment listener) {
        this.listener = listener;
    }


    @Override
    public final void onClick(View view) {
        this.listener.presenter.onBackPressed();
    }
}
