package app.verify;

/**
 * Posted once the function arguments are validated, and again after an error is cleared: opens
 * the document on the SDK server (id_doc_photos/init with the API info, as the capture screens'
 * CapturePresenter does), through the graph's CredentialStore collaborators. Then the session is
 * ready (faceSeen, the flag SessionResetter also sets) and the state update moves the flow from
 * its start to the reading guideline; a failure is recorded and shown instead.
 */
public final class SessionReadyTask implements VerificationStep {
    public final CardReadPresenter presenter;

    public SessionReadyTask(CardReadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void execute() {
        CredentialStore session = this.presenter.model.credentialStore;
        FlowState state = this.presenter.model.camera.presenter.state;
        StringPair apiInfo = session.config.config;
        if (apiInfo == null) {
            session.reporter.onStepSuccess(ErrorCode.NO_API_INFO);
            this.presenter.renderCardState(state);
            return;
        }
        try {
            session.requests.postAuthorization(apiInfo, DocumentRequest.create(state.documentType, state.captureMode, state.sessionInfo.isCaptureBack));
        } catch (Exception e) {
            session.reporter.onStepFailure(ExceptionMapper.toErrorType(e), e);
            this.presenter.renderCardState(state);
            return;
        }
        state.faceSeen = true;
        this.presenter.scheduleUpdate();
    }
}
