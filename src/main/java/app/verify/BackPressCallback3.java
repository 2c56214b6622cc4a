/*
 * Enabled from construction, it sends every back press to the fragment's presenter as a cancel.
 */
package app.verify;

public final class BackPressCallback3 extends androidx.activity.OnBackPressedCallback {

	public final CaptureFragment fragment;

	public BackPressCallback3(CaptureFragment fragment) {
		super(true);
		this.fragment = fragment;
	}

	@Override
	public final void handleOnBackPressed() {
		fragment.presenter.onCancel();
	}
}
