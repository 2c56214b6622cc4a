package app.verify;

import android.view.View;

/**
 * The negative button of a choice dialog: the dialog's negative action, then it closes.
 */
public final class NegativeButtonClickListener implements View.OnClickListener {
    public final BaseChoiceDialogFragment dialog;

    public NegativeButtonClickListener(BaseChoiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.onNegativeClick();
        dialog.dismiss();
    }
}
