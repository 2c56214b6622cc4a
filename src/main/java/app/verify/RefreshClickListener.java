/*
 * Passes a click on whatever view it is attached to on to the controller's presenter refresh. The
 * clicked view is ignored.
 */
package app.verify;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final ScreenController controller;

    public RefreshClickListener(ScreenController screenController) {
        controller = screenController;
    }

    @Override
    public final void onClick(View view) {
        controller.presenter.refresh();
    }
}
