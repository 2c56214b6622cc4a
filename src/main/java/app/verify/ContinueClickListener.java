/*
 * Closes a ReadingDialogFragment, then posts a ChipVerifyAction to the presenter's task runner.
 */
package app.verify;

import android.view.View;

public final class ContinueClickListener implements View.OnClickListener {
    public final ReadingDialogFragment host;

    public ContinueClickListener(ReadingDialogFragment dialog) {
        this.host = dialog;
    }

    @Override
    public final void onClick(View clickedView) {
        this.host.dismiss();
        // readingListener must be a ChipVerificationFragment; any other listener type makes this
        // cast throw.
        CardReadPresenter presenter = ((ChipVerificationFragment) this.host.readingListener).presenter;
        Dispatcher2 dispatcher = presenter.taskRunner;
        ChipVerifyAction task = new ChipVerifyAction(presenter);
        dispatcher.post(task);
    }
}
