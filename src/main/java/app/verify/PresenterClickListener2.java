/*
 * Click handler that calls the dialog's onNegativeClick before calling dismiss, so the callback
 * always runs first.
 */
package app.verify;

import android.view.View;

public final class PresenterClickListener2 implements View.OnClickListener {
    public final BaseChoiceDialogFragment presenter;

    public PresenterClickListener2(BaseChoiceDialogFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.onNegativeClick();
        presenter.dismiss();
    }
}
