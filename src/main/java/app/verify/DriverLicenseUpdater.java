/*
 * Applies a DriverLicenseReadStep to the chip driver-license view. It posts a header title update
 * to the UI thread and makes the view visible. It then picks which of three panels shows from the
 * step's ordinal and sets the button text. Only when the step differs from the view's stored one
 * does it store the step, scroll to the top and notify the listener.
 */
package app.verify;

import android.app.Activity;
import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipDriverLicenseView;

public final class DriverLicenseUpdater implements Runnable {

    public final ChipVerificationFragment fragment;
    public final DriverLicenseReadStep state;

    public DriverLicenseUpdater(ChipVerificationFragment fragment, DriverLicenseReadStep state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public final void run() {
        ChipVerificationFragment fragment = this.fragment;
        HeaderTitle l = this.state.header;
        HeaderUpdateRunnable textUpdate = new HeaderUpdateRunnable(fragment, l);
        Activity activity = fragment.getActivity();
        // Without an attached activity the header update is skipped, but the view below is still
        // updated.
        if (activity != null) {
            activity.runOnUiThread(textUpdate);
        }
        this.fragment.driverLicenseView.setVisibility(View.VISIBLE);
        ChipDriverLicenseView view = this.fragment.driverLicenseView;
        DriverLicenseReadStep state = this.state;
        // Next starts enabled; the PIN step may then disable it through updateNextButtonStatus.
        view.nextButton.setEnabled(true);
        // Ordinal 0 shows the read guideline, 1 the PIN input, and 2 to 4 the first explanation;
        // any other ordinal leaves panel visibility as it was.
        int ordinal = state.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                view.inputPinView.setVisibility(View.VISIBLE);
                view.readGuidelineView.setVisibility(View.GONE);
                view.explanationFirstView.setVisibility(View.GONE);
                // Next waits for both PINs, as the PIN view has it.
                view.inputPinView.updateNextButtonStatus();
            } else if (ordinal == 2 || ordinal == 3 || ordinal == 4) {
                view.explanationFirstView.setVisibility(View.VISIBLE);
                view.readGuidelineView.setVisibility(View.GONE);
                view.inputPinView.setVisibility(View.GONE);
            }
        } else {
            view.readGuidelineView.setVisibility(View.VISIBLE);
            view.explanationFirstView.setVisibility(View.GONE);
            view.inputPinView.setVisibility(View.GONE);
        }
        view.nextButton.setText(state.buttonText);
        // Only notify and reset scrolling when the state actually changes
        if (view.state != state) {
            view.state = state;
            view.scrollView.scrollTo(0, 0);
            view.viewUpdatedListener.onViewUpdated(state);
        }
    }
}
