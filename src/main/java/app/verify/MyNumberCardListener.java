/*
 * Set as the My Number card view's update listener; it only holds the fragment.
 */
package app.verify;

public final class MyNumberCardListener implements EventMarker2 {

	public final ChipVerificationFragment2 fragment;

	public MyNumberCardListener(ChipVerificationFragment2 fragment) {
		this.fragment = fragment;
	}
}
