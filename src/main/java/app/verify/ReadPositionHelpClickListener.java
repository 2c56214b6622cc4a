/*
 * On click, starts ChipReadPositionDetectionActivity from the clicked view's own context, so the
 * listener holds no fragment or activity reference.
 */
package app.verify;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.support.ChipReadPositionDetectionActivity;

public final class ReadPositionHelpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        int i = ChipReadPositionDetectionActivity.DEFAULT_VALUE;
        context.startActivity(new Intent(context, ChipReadPositionDetectionActivity.class));
    }
}
