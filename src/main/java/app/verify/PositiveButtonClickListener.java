package app.verify;

import android.view.View;

/**
 * The positive button of a choice dialog: the dialog's positive action, then it closes.
 */
public final class PositiveButtonClickListener implements View.OnClickListener {
    public final BaseChoiceDialogFragment dialog;

    public PositiveButtonClickListener(BaseChoiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.onPositiveClick();
        dialog.dismiss();
    }
}
