/*
 * Runnable that sets the chip identification activity's result to the held ResultCode's code with
 * an empty Intent, then finishes the activity.
 */
package app.verify;

import android.content.Intent;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ChipIdentificationActivity;

public final class ChipIdentityFinisher implements Runnable {
    public final ChipIdentificationActivity activity;
    public final ResultCode resultCode;

    public ChipIdentityFinisher(ChipIdentificationActivity chipIdentificationActivity, ResultCode resultCode) {
        this.activity = chipIdentificationActivity;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        // The result is set before the activity finishes so that the launching screen receives it.
        this.activity.setResult(this.resultCode.code, intent);
        ChipIdentificationActivity.finishActivity(this.activity);
    }
}
