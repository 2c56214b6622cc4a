/*
 * Click handler for the error dialog that runs the dialog's onRetry first and only then dismisses
 * the dialog.
 */
package app.verify;

import android.view.View;

public final class ControllerClickListener implements View.OnClickListener {
    public final ErrorDialogFragment controller;

    public ControllerClickListener(ErrorDialogFragment fragment) {
        controller = fragment;
    }

    @Override
    public void onClick(View v) {
        controller.onRetry();
        controller.dismiss();
    }
}
