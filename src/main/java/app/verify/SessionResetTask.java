package app.verify;

public final class SessionResetTask implements VerificationStep {

    public final FaceVerificationPresenter presenter;

    public SessionResetTask(FaceVerificationPresenter faceVerificationPresenter) {
        this.presenter = faceVerificationPresenter;
    }

    @Override
    public final void execute() {
        FaceVerificationSessionData sessionData = this.presenter.session.sessionData;
        sessionData.stateMachine.flowState = new FlowState2();
        sessionData.keys.keyProvider = new KeyProvider();
        sessionData.configs.config = new CaptureConfig();
        ProgressCounter counter = (ProgressCounter) sessionData.progress.counter;
        counter.value = 0;
        counter.reached = false;
        counter.maxValue = 0;
        counter.reported = false;
        sessionData.timer.startTime = -1L;
        this.presenter.session.resetTask.reset();
    }
}
