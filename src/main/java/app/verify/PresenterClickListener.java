/*
 * On click, reads the next info from the fragment's residence card view and passes it to the
 * presenter as the new step.
 */
package app.verify;

import android.view.View;

public final class PresenterClickListener implements View.OnClickListener {
    public final ChipVerificationFragment fragment;

    public PresenterClickListener(ChipVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ChipVerificationFragment fragment = this.fragment;
        fragment.presenter.onStepChanged(fragment.residenceCardView.getNextInfo());
    }
}
