/*
 * Intercepts the system back press on the chip-reading screen and passes it to the fragment's
 * position controller, but only while the header is shown and its back button is enabled.
 */
package app.verify;

import androidx.activity.OnBackPressedCallback;

import asia.liquidinc.ekyc.applicant.document.chip.support.ui.ChipHeaderView;

public final class ChipBackPressedCallback extends OnBackPressedCallback {
    public final TlvParser chipFragment;

    @Override
    public final void handleOnBackPressed() {
        ChipHeaderView headerView = this.chipFragment.headerView;
        boolean visible = false;
        if (headerView.getVisibility() == 0) {
            visible = true;
        }
        boolean isEnabled = headerView.backButton.isEnabled();
        // Back only acts while the header and its back button are usable.
        if (visible && isEnabled) {
            this.chipFragment.positionController.handleBack();
        }
    }

    public ChipBackPressedCallback(TlvParser tlvParser) {
        // Registered as enabled, so it takes every back press; when the header check fails, the
        // press is simply dropped.
        super(true);
        this.chipFragment = tlvParser;
    }
}
