/*
 * Click handler that asks the held DocumentCaptureFragment to go back, but only while that
 * fragment is still attached to an activity.
 */
package app.verify;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final DocumentCaptureFragment screen;

    public ActionClickListener(DocumentCaptureFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        if (this.screen.getActivity() != null) {
            this.screen.onBackRequested();
        }
    }
}
