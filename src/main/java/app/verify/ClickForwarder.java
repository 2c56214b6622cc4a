/*
 * Click listener that forwards every click on its view to the host fragment's presenter as onTap.
 */
package app.verify;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {

	public final FaceVerificationFragment host;

	public ClickForwarder(FaceVerificationFragment host) {
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		host.presenter.onTap();
	}
}
