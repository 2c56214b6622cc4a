/*
 * Runnable posted to the UI thread that hides the header, shows the driver license view and hands
 * it the read step.
 */
package app.verify;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipDriverLicenseView;

public final class DriverLicenseUpdater2 implements Runnable {

	public final ChipVerificationFragment2 fragment;
	public final DriverLicenseReadStep state;

	public DriverLicenseUpdater2(ChipVerificationFragment2 fragment, DriverLicenseReadStep state) {
		this.fragment = fragment;
		this.state = state;
	}

	@Override
	public final void run() {
		ChipVerificationFragment2 fragment = this.fragment;
		int defaultValue = ChipVerificationFragment2.DEFAULT_VALUE;
		fragment.hideHeader();
		this.fragment.driverLicenseView.setVisibility(0);
		ExtraneousChipDriverLicenseView licenseView = this.fragment.driverLicenseView;
		DriverLicenseReadStep step = this.state;
		// The presenter hears of the step only when it differs from the view's current one, so
		// reposting the same step changes visibility alone. The presenter is reached through the
		// view's listener cast to ChipDriverLicenseListener.
		if (licenseView.step != step) {
			licenseView.step = step;
			((ChipDriverLicenseListener) licenseView.viewUpdatedListener).fragment.presenter.applyDriverLicenseStep(
					step);
		}
	}
}
