/*
 * Runnable that ends chip identification with a cancel. It first passes ResultCode.CANCEL to
 * ChipIdentificationActivity.dispatchResult, then posts a ChipIdentityFinisher carrying the same
 * code onto the activity's UI thread.
 */
package app.verify;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ChipIdentificationActivity;

public final class ChipCancelAction implements Runnable {
    public final ChipIdentificationActivity activity;
    public final int state;

    public ChipCancelAction(
            ChipIdentificationActivity host, ChipSessionState state) {
        activity = host;
        // The ChipSessionState argument is not read, and mode is fixed at 1.
        this.state = 1;
    }

    @Override
    public final void run() {
        // The constructor only ever sets mode 1.
        if (state == 0) {
            throw null;
        }
        ChipIdentificationActivity.dispatchResult(activity, ResultCode.CANCEL);

        activity.runOnUiThread(new ChipIdentityFinisher(activity, ResultCode.CANCEL));
    }
}
