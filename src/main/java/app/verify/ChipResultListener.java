/*
 * Holds a ChipVerificationFragment for the listener interfaces it declares; its body defines no
 * methods.
 */
package app.verify;

public final class ChipResultListener implements ChipCommandMarker, ChipMarker, OnDriverLicenseInputListener {

	public final ChipVerificationFragment fragment;

	public ChipResultListener(ChipVerificationFragment fragment) {
		this.fragment = fragment;
	}
}
