/*
 * Shows a HeaderTitle's text in a ChipVerificationFragment's header, hides the divider and enables
 * the back button.
 */
package app.verify;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipHeaderView;

public final class HeaderUpdateRunnable implements Runnable {
    public final HeaderTitle data;
    public final ChipVerificationFragment fragment;

    public HeaderUpdateRunnable(ChipVerificationFragment verificationFragment, HeaderTitle step) {
        this.fragment = verificationFragment;
        this.data = step;
    }

    @Override
    public final void run() {
        ChipHeaderView header = this.fragment.headerView;
        HeaderTitle step = this.data;
        header.titleView.setText(step.text);
        // 8 is View.GONE, so the divider also takes no layout space.
        header.divider.setVisibility(8);
        header.backButton.setEnabled(true);
    }
}
