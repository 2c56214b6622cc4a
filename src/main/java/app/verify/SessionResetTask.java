/*
 * Resets a face verification session in place and then finishes it. The reset installs fresh flow
 * state, key provider and config store. It zeroes the success and retry counts, clears the ready
 * flag and captured pose, and sets the last time to -1.
 */
package app.verify;

public final class SessionResetTask implements VerificationStep {

    public final FaceVerificationPresenter presenter;

    public SessionResetTask(FaceVerificationPresenter faceVerificationPresenter) {
        this.presenter = faceVerificationPresenter;
    }

    @Override
    public final void execute() {
        SessionResetUseCase sessionData = this.presenter.actions.sessionReset;
        sessionData.stateController.state = new FlowState2();
        sessionData.trackerHolder.keyProvider = new KeyProvider();
        sessionData.stateHolder.state = new ConfigStore();
        FaceDetector counter = sessionData.qualityChecker.detector;
        counter.successCount = 0;
        counter.ready = false;
        sessionData.qualityChecker.retryCount = 0;
        counter.capturedPose = null;
        sessionData.timedSink.lastTime = -1L;
        // Finishing comes after the reset, so anything it triggers sees the fresh state.
        this.presenter.finishVerification(true);
    }
}
