package app.verify;

public final class FlowCallback implements ResultObserver2 {
    public final FlowHost presenter;

    public FlowCallback(FlowHost presenter) {
        this.presenter = presenter;
    }

    @Override // app.verify.ResultObserver2
    public final void onError(Throwable th) {
        TermsOfUseError termsOfUseError;

        // First matching type wins, so a subclass must be tested before its parent. Anything
        // unmatched, including null, becomes NETWORK_ERROR_INIT.
        if (th instanceof AbortException) {
            termsOfUseError = TermsOfUseError.TOKEN_EXPIRED;
        } else if (th instanceof CodedException) {
            termsOfUseError = TermsOfUseError.MAINTENANCE;
        } else if (th instanceof CancelledException) {
            termsOfUseError = TermsOfUseError.SERVER_INVALID_REQUEST;
        } else if (th instanceof ResourceException) {
            termsOfUseError = TermsOfUseError.MAINTENANCE_INVALID_BODY;
        } else {
            termsOfUseError = TermsOfUseError.NETWORK_ERROR_INIT;
        }
        this.presenter.statusManager.setStatusWithError(termsOfUseError, th);
        FlowPresenter flowPresenter = this.presenter.viewHost.presenter;
        ((TermsOfUseFragment) flowPresenter.view).hideProgressAsync();
        flowPresenter.onError(flowPresenter.bundle.clock.holder.state);
    }

    @Override // app.verify.ResultObserver2
    public final void onSuccess(Object obj) {

        ChipReadKeys chipReadKeys = (ChipReadKeys) obj;
        TermsOfUseError data_agree = StatusMapper.toError(chipReadKeys.cardSession);
        // A mapped error ends the call before the crypto key is stored.
        if (data_agree != null) {
            this.presenter.statusManager.setStatus(data_agree);
            FlowPresenter flowPresenter = this.presenter.viewHost.presenter;
            ((TermsOfUseFragment) flowPresenter.view).hideProgressAsync();
            flowPresenter.onError(flowPresenter.bundle.clock.holder.state);
            return;
        }
        FlowHost presenter = this.presenter;
        presenter.statusManager.holder.cryptoKey = chipReadKeys.cryptoKey;
        FlowPresenter flowPresenter2 = presenter.viewHost.presenter;
        AppState appState = flowPresenter2.bundle.clock.holder.state;
        ResponseFlags responseFlags = appState.listener;
        // With no listener, the flow goes to onLoaded. Not pending means accepted. Pending and
        // agreed reports ALREADY_AGREED. Pending and not agreed also goes to onLoaded.
        if (responseFlags != null && !responseFlags.pending) {
            ((TermsOfUseFragment) flowPresenter2.view).hideProgressAsync();
            flowPresenter2.onAgreeAccepted();
        } else if (responseFlags != null && responseFlags.agreed) {
            ((TermsOfUseFragment) flowPresenter2.view).hideProgressAsync();
            DataHolder dataHolder = flowPresenter2.bundle.dataHolder;
            TermsOfUseError alreadyAgreed = TermsOfUseError.ALREADY_AGREED;
            // This status goes to bundle.dataHolder, not to presenter.statusManager as in the
            // other error paths.
            dataHolder.holder.setStatus(alreadyAgreed);
            flowPresenter2.onError(appState);
        } else {
            // Progress is not hidden on this path.
            flowPresenter2.onLoaded(appState);
        }
    }
}
