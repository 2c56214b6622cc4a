/*
 * Runnable that finishes a TermsOfUseActivity, giving it the result code mapped through
 * StepCodeMapper and an empty result Intent.
 */
package app.verify;

import android.content.Intent;

import asia.liquidinc.ekyc.applicant.termsofuse.TermsOfUseActivity;

public final class TermsFinishRunnable implements Runnable {

    public final TermsOfUseActivity activity;
    public final int resultCode;

    public TermsFinishRunnable(TermsOfUseActivity activity, int resultCode){
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        // An empty Intent is still passed, so whoever receives the result gets non-null data.
        Intent intent = new Intent();
        activity.setResult(StepCodeMapper.mapStepCode(resultCode), intent);
        activity.finish();
    }
}
