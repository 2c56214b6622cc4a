package app.verify;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import asia.liquidinc.ekyc.applicant.face.FaceVerificationActivity;

/**
 * 顔撮影フロー中において想定外のエラーが発生したとき、本 DialogFragmentを表示する.
 *
 * 表示されたとき、エラー要因を示す。title と message が表示される.
 */
public class FaceFatalDialog extends ErrorDialogFragment {

    public static final int RESULT_NONE;
    public ErrorDisplay reason;
    public FaceHostFragment host;

    static {
        RESULT_NONE = 0;
    }

    @Override
    public final String getScreenName() {
        return "face.ui.FaceFatalDialogFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = ChipFragmentFinder.findFragment(this, FaceHostFragment.class);
        // The host must be a FaceHostFragment, otherwise attaching throws.
        if (fragment instanceof FaceHostFragment) {
            host = (FaceHostFragment) fragment;
        } else {
            throw new IllegalArgumentException("not implementation: " + getScreenName());
        }
    }

    @Override
    public final void resetVerification() {
        // The host must also be a FaceVerificationFragment for this cast.
        FaceVerificationPresenter viewModel = ((FaceVerificationFragment) host).presenter;
        SessionStateManager sessionStateManager = viewModel.session;
        // Resets the tracker, then replaces the observer, key and auth state, zeroes the progress
        // counts and clears its flags.
        sessionStateManager.tracker.reset();
        SessionState sessionState = sessionStateManager.sessionState;
        sessionState.controller.observer = new ObserverWrapper();
        sessionState.keyHolder.state = new KeyData();
        sessionState.authState.state = new AuthData();
        ProgressState progress = (ProgressState) sessionState.progressHolder.state;
        progress.count = 0;
        progress.started = false;
        progress.total = 0;
        progress.finished = false;
        sessionState.timer.startTime = -1L;

        FaceVerificationActivity activity = (FaceVerificationActivity)viewModel.activity;
        // Posted to the activity's UI thread. The 2 is passed as given.
        activity.runOnUiThread(new ActivityRunnable(activity, 2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing or unknown name throws. The additional title and message may be null.
            this.reason = ErrorDisplay.valueOf(bundle.getString("name"));
            this.additionalTitle = bundle.getString("additional_data_title");
            this.additionalMessage = bundle.getString("additional_data_message");
            this.titleRes = this.reason.titleRes;
            this.messageRes = this.reason.messageRes;
        }
    }
}
