package app.verify;

import android.view.View;

/**
 * The positive button of a BaseChoiceDialogFragment: its handler runs, then the dialog closes.
 */
public final class PositiveButtonClickListener implements View.OnClickListener {
    public final BaseChoiceDialogFragment dialog;

    public PositiveButtonClickListener(BaseChoiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onPositiveClick();
        dialog.dismiss();
    }
}
