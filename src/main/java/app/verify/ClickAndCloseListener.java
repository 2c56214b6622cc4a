/*
 * Click handler that calls notifyClosed on the DocumentCaptureHost before dismissing it, so the
 * host is told before it goes away.
 */
package app.verify;

import android.view.View;

public final class ClickAndCloseListener implements View.OnClickListener {
    public final DocumentCaptureHost host;

    public ClickAndCloseListener(DocumentCaptureHost captureHost) {
        this.host = captureHost;
    }

    @Override
    public final void onClick(View clickedView) {
        this.host.notifyClosed();
        this.host.dismiss();
    }
}
