package app.verify;

import android.view.View;

/**
 * The sign-only residence card view's next button: hands the view's input to the presenter.
 */
public final class ChipResidenceListener implements View.OnClickListener {
    public final ChipVerificationFragment2 fragment;

    public ChipResidenceListener(ChipVerificationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.presenter.onStepChanged(this.fragment.residenceCardView.getNextInfo());
    }
}
