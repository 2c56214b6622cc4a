package app.verify;

import android.app.Activity;
import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipDriverLicenseView;

public final class DriverLicenseUpdater implements Runnable {

    public final ChipVerificationFragment fragment;
    public final DriverLicenseReadStep state;

    public DriverLicenseUpdater(ChipVerificationFragment fragment, DriverLicenseReadStep state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public final void run() {
        ChipVerificationFragment fragment = this.fragment;
        StateListener l = this.state.listener;
        TextUpdateTask textUpdate = new TextUpdateTask(fragment, l);
        // Without an attached activity the text update is skipped, but the view changes below
        // still run.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(textUpdate);
        }
        this.fragment.driverLicenseView.setVisibility(View.VISIBLE);
        ChipDriverLicenseView view = this.fragment.driverLicenseView;
        DriverLicenseReadStep state = this.state;
        // The button is re-enabled for every state.
        view.button.setEnabled(true);
        // Ordinal 0 shows the idle view and ordinal 1 shows progress and starts its animation.
        // Ordinals 2 to 4 show the result view; any other ordinal leaves visibility unchanged.
        int ordinal = state.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                view.progressView.setVisibility(View.VISIBLE);
                view.idleView.setVisibility(View.GONE);
                view.resultView.setVisibility(View.GONE);
                view.progressView.play();
            } else if (ordinal == 2 || ordinal == 3 || ordinal == 4) {
                view.resultView.setVisibility(View.VISIBLE);
                view.idleView.setVisibility(View.GONE);
                view.progressView.setVisibility(View.GONE);
            }
        } else {
            view.idleView.setVisibility(View.VISIBLE);
            view.resultView.setVisibility(View.GONE);
            view.progressView.setVisibility(View.GONE);
        }
        view.button.setText(state.label);
        // Only notify and reset scrolling when the state actually changes
        if (view.state != state) {
            view.state = state;
            view.scrollView.scrollTo(0, 0);
            ((LicenseViewCallback) view.callback).fragment.presenter.onStateChanged(state);
        }
    }
}
