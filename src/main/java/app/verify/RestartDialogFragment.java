/*
 * Restart dialog for the face flow, set up from a FaceStateNames3 name passed in its arguments.
 * onAttach finds the host ResultMarker. onCreate copies the state's title, message, icon and
 * button texts. onCreateDialog sets cancelability and hides the negative button when it has no
 * text. Positive click and cancel both close the flow; negative click shows progress and posts a
 * session reset.
 */
package app.verify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidNegativeButton;

import app.res.ViewIds;

public class RestartDialogFragment extends BaseChoiceDialogFragment {

    /**
     * Set in onAttach. The click handlers cast it to FaceVerificationFragment, so any other
     * ResultMarker makes them throw ClassCastException.
     */
    public ResultMarker presenter;
    public FaceStateNames3 state;

    @Override
    public final String getDialogTag() {
        return "face.ui.FaceRestartDialogFragment";
    }

    @Override
    public final void onCancelled() {
        ((FaceVerificationFragment) this.presenter).presenter.closeFlow();
    }

    @Override
    public final void onPositiveClick() {
        ((FaceVerificationFragment) this.presenter).presenter.closeFlow();
    }

    @Override
    public final void onNegativeClick() {
        FaceVerificationPresenter facePresenter = ((FaceVerificationFragment) this.presenter).presenter;
        ((FaceVerificationFragment) facePresenter.host).showProgress();
        // Progress is shown before the reset task is posted, so the indicator is up while the
        // scheduler runs it.
        facePresenter.scheduler.post(new SessionResetTask(facePresenter));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        // Without arguments, state stays null, the resource fields keep their defaults, and
        // onCreateDialog treats the dialog as not cancelable. When arguments exist, "name" must
        // match a constant, or valueOf throws.
        if (args != null) {
            this.state = FaceStateNames3.valueOf(args.getString("name"));
            this.titleRes = this.state.titleRes;
            this.messageRes = this.state.messageRes;
            this.positiveTextRes = this.state.positiveTextRes;
            this.iconRes = this.state.iconRes;
            this.negativeTextRes = this.state.negativeTextRes;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // Only NETWORK_ERROR_INIT can be dismissed by back or by touching outside. The fragment
        // and the Dialog are both set, so both paths agree.
        setCancelable(this.state == FaceStateNames3.NETWORK_ERROR_INIT);
        dialog.setCancelable(this.state == FaceStateNames3.NETWORK_ERROR_INIT);
        ((LiquidNegativeButton) dialog.findViewById(ViewIds.dialogNegativeButton)).setVisibility(this.negativeTextRes == 0 ? 8 : 0);
        return dialog;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host found must implement ResultMarker, otherwise attaching fails at once.
        Fragment findFragment = ChipFragmentFinder.findFragment(this, ResultMarker.class);
        if (!(findFragment instanceof ResultMarker)) {
            throw new IllegalArgumentException("not implementation: face.ui.FaceRestartDialogFragment");
        }
        this.presenter = (ResultMarker) findFragment;
    }
}
