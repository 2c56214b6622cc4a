package app.verify;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ChipIdentificationActivity;

/**
 * Ends a chip identification with the flow's result code: the fragments hear it first (they fill
 * the caller's result), then the activity finishes with it.
 */
public final class ChipFailureAction implements Runnable {
    public final ChipIdentificationActivity activity;
    public final ResultCode resultCode;

    public ChipFailureAction(ChipIdentificationActivity activity, ResultCode resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        ChipIdentificationActivity.dispatchResult(this.activity, this.resultCode);
        this.activity.runOnUiThread(new ChipIdentityFinisher(this.activity, this.resultCode));
    }
}
