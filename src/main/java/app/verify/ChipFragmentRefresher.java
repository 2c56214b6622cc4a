/*
 * Runnable that hands one ResultCode to every attached fragment implementing DetectionCallback. It
 * then posts a ChipResultPoster with the same result to the activity's UI thread.
 */
package app.verify;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;

public final class ChipFragmentRefresher implements Runnable {
    public final ChipVerificationActivity activity;
    public final ResultCode data;

    public ChipFragmentRefresher(ChipVerificationActivity activity, ResultCode data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run() {
        FragmentActivity activity = this.activity;
        ResultCode data = this.data;

        // Fragments are notified on whatever thread runs this, before the poster is queued.
        // Fragments that do not implement DetectionCallback are skipped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DetectionCallback) {
                ((DetectionCallback) fragment).onResult(data);
            }
        }

        ChipVerificationActivity target = this.activity;
        ResultCode result = this.data;
        target.runOnUiThread(new ChipResultPoster(target, result));
    }
}
