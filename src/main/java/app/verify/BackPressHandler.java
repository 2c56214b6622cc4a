/*
 * Forwards system back presses from the verification fragment to its presenter.
 */
package app.verify;

import androidx.activity.OnBackPressedCallback;

public final class BackPressHandler extends OnBackPressedCallback {
    public final ChipVerificationFragment host;

    public BackPressHandler(ChipVerificationFragment chipDriverLicenseVerificationFragment) {
        // Passing true registers the callback as enabled, so it handles back presses as soon as it
        // is added.
        super(true);
        this.host = chipDriverLicenseVerificationFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        this.host.presenter.onBackPressed();
    }
}
