/*
 * Reads getNextInfo from the controller's residence card view and submits it to the controller's
 * presenter.
 */
package app.verify;

import android.view.View;

public final class NextInfoClickListener3 implements View.OnClickListener {
    public final ScreenController screen;

    public NextInfoClickListener3(ScreenController controller) {
        this.screen = controller;
    }

    @Override
    public final void onClick(View view) {
        ScreenController screen = this.screen;
        screen.presenter.submit(screen.residenceCardView.getNextInfo());
    }
}
