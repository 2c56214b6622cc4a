/*
 * Submits the dialog's input on click by calling the static submitInput with the fragment this
 * listener was created for.
 */
package app.verify;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final InputAuthInfoDialogFragment fragment;


    public ConfirmClickListener(InputAuthInfoDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        InputAuthInfoDialogFragment.submitInput(this.fragment);
    }
}
