package app.verify;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ChipIdentificationActivity;

/**
 * The chip identification's outcome (ResultCallback3.onFailure, which also carries OK): the
 * fragments hear the code first, then the activity finishes with it.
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
        ChipIdentificationActivity.dispatchResult(activity, resultCode);
        new ChipIdentityFinisher(activity, resultCode).run();
    }
}
