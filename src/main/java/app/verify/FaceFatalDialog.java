/*
 * Error dialog for the face capture flow. onCreate reads an ErrorDisplay constant plus optional
 * title and message strings from its arguments, and takes the resource ids from that constant.
 * onAttach requires a ResultMarker host. onRetry restarts the session on the host's presenter,
 * resets its face session state and posts a FaceResultRunnable to the activity's UI thread.
 */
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
    public ResultMarker host;

    static {
        RESULT_NONE = 0;
    }

    @Override
    public final String getDialogTag() {
        return "face.ui.FaceFatalDialogFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = ChipFragmentFinder.findFragment(this, ResultMarker.class);
        // The host must be a ResultMarker, otherwise attaching throws.
        if (fragment instanceof ResultMarker) {
            host = (ResultMarker) fragment;
        } else {
            throw new IllegalArgumentException("not implementation: " + getDialogTag());
        }
    }

    @Override
    public final void onRetry() {
        // The host is assumed to be a FaceVerificationFragment; any other ResultMarker fails here
        // with a ClassCastException.
        FaceVerificationPresenter viewModel = ((FaceVerificationFragment) host).presenter;
        CallerKind sessionStateManager = viewModel.actions;
        sessionStateManager.restart.restart();
        SessionResetUseCase sessionState = sessionStateManager.sessionReset;
        // Each holder gets a fresh state object. The detector and quality checker counters go back
        // to zero, the ready flag to false, the captured pose to null and lastTime to -1L.
        sessionState.stateController.state = new FlowState2();
        sessionState.trackerHolder.keyProvider = new KeyProvider();
        sessionState.stateHolder.state = new ConfigStore();
        FaceDetector progress = sessionState.qualityChecker.detector;
        progress.successCount = 0;
        progress.ready = false;
        sessionState.qualityChecker.retryCount = 0;
        progress.capturedPose = null;
        sessionState.timedSink.lastTime = -1L;

        FaceVerificationActivity activity = (FaceVerificationActivity)viewModel.verificationHost;
        // runOnUiThread runs the runnable at once when already on the UI thread, and posts it
        // otherwise.
        activity.runOnUiThread(new FaceResultRunnable(activity, 2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // valueOf throws when "name" is absent or unknown; a missing title or message string
            // simply leaves that field null.
            this.reason = ErrorDisplay.valueOf(bundle.getString("name"));
            this.title = bundle.getString("additional_data_title");
            this.message = bundle.getString("additional_data_message");
            this.titleRes = this.reason.titleRes;
            this.messageRes = this.reason.messageRes;
        }
    }
}
