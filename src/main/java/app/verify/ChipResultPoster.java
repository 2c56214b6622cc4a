/*
 * Runnable that closes the chip verification screen: when run, it sets the stored result code with
 * an empty Intent on the activity and then finishes it through the activity's static helper.
 */
package app.verify;

import android.content.Intent;

import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;

public final class ChipResultPoster implements Runnable {
    public final ChipVerificationActivity activity;
    public final ResultCode result;

    public ChipResultPoster(ChipVerificationActivity activity, ResultCode result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        this.activity.setResult(this.result.code, intent);
        ChipVerificationActivity.finishDirectly(this.activity);
    }
}
