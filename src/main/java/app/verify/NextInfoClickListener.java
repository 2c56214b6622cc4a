/*
 * Click handler that reads the next info from the fragment's driverLicenseView at click time and
 * forwards it to the presenter's onStepChanged.
 */
package app.verify;

import android.view.View;

public final class NextInfoClickListener implements View.OnClickListener {
    public final ChipVerificationFragment fragment;

    public NextInfoClickListener(ChipVerificationFragment chipVerificationFragment) {
        this.fragment = chipVerificationFragment;
    }

    @Override
    public final void onClick(View view) {
        ChipVerificationFragment chipVerificationFragment = this.fragment;
        chipVerificationFragment.presenter.onStepChanged(chipVerificationFragment.driverLicenseView.getNextInfo());
    }
}
