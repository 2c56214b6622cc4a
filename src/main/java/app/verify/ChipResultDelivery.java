/*
 * Holds a pending activity marker and a result, and closes that activity with the result on the UI
 * thread. finishOnUi clears the marker before posting, so repeated calls deliver at most once
 * until a new marker is set. finishWithResult turns a null result into CANCEL, tells listener
 * fragments, sets the activity result with an empty Intent and finishes without animation.
 */
package app.verify;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ChipIdentificationTransparentActivity;

import java.util.List;

public final class ChipResultDelivery {

    /**
     * Must be a ChipIdentificationTransparentActivity by the time it is delivered, because
     * finishWithResult casts it.
     */
    public ResultMarker2 pendingActivity;

    public Object result;

    public final void finishOnUi(Activity activity) {
        final ResultMarker2 marker = this.pendingActivity;
        if (marker == null) {
            return;
        }
        this.pendingActivity = null;

        activity.runOnUiThread(() -> finishWithResult(marker));
    }

    public final void finishWithResult(ResultMarker2 marker) {
        final Object result = this.result;
        final ChipIdentificationTransparentActivity activity = (ChipIdentificationTransparentActivity) marker;

        // result must be a ResultCode or null; any other type throws ClassCastException here.
        final ResultCode resultCode = (ResultCode) result;

        final ResultCode resultCodeFinal;
        if (resultCode != null) {
            resultCodeFinal = resultCode;
        } else {
            resultCodeFinal = ResultCode.CANCEL;
        }

        final List<Fragment> fragments = (List<Fragment>) activity.getSupportFragmentManager().getFragments();
        // Every fragment that implements ResultListener5 is told the result before the activity
        // result is set and the activity closes.
        for (final Fragment fragment : fragments) {
            if (fragment instanceof ResultListener5) {
                ((ResultListener5) fragment).onResult(resultCodeFinal);
            }
        }
        // The result code's numeric code becomes the activity result, so a null result reports
        // CANCEL's code.
        activity.setResult(resultCodeFinal.code, new Intent());

        ActivityUtils.finishWithoutAnimation(activity);
    }
}
