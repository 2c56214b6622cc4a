/*
 * Click handler that dismisses an InputAuthInfoDialogFragment and ignores the clicked view.
 */
package app.verify;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final InputAuthInfoDialogFragment host;

    public CloseClickListener(InputAuthInfoDialogFragment profileHost) {
        this.host = profileHost;
    }

    @Override
    public final void onClick(View view) {
        this.host.dismiss();
    }
}
