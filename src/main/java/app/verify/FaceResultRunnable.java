/*
 * Runnable that ends the face verification screen. It sets the activity result to the code
 * ResultCodeMapper maps from the stored int, with an empty Intent, and only then finishes the
 * activity, so that result is the one returned.
 */
package app.verify;

import android.content.Intent;

import asia.liquidinc.ekyc.applicant.face.FaceVerificationActivity;

public final class FaceResultRunnable implements Runnable {
    public final FaceVerificationActivity activity;
    public final int resultCode;

    public FaceResultRunnable(FaceVerificationActivity faceVerificationActivity, int i) {
        this.activity = faceVerificationActivity;
        this.resultCode = i;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        this.activity.setResult(ResultCodeMapper.toResultCode(this.resultCode), intent);
        FaceVerificationActivity.finishActivity(this.activity);
    }
}
