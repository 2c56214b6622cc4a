package app.verify;

import android.app.Activity;

/**
 * The user chose to go on after a restart dialog (DocumentCaptureFragment.startScan/onHide): the
 * session drops the failure and starts the current page again (DialogUseCase.retry); a stopped
 * preview is opened again, and on a page the progress overlay goes.
 */
public final class ResumeCaptureTask implements VerificationStep {
    public final CaptureResultHandler handler;

    public ResumeCaptureTask(CaptureResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute() {
        handler.components.dialog.retry();
        DocumentCaptureFragment fragment = (DocumentCaptureFragment) handler.view;
        int step = StateMapper.map(handler.components.flow.state.state.state);
        if (step == 2 || step == 6 || step == 10) {
            fragment.postHideProgress();
        }
        Activity activity = fragment.getActivity();
        if (fragment.cameraController.paused && activity != null) {
            activity.runOnUiThread(fragment::setupTextureListener);
        }
    }
}
