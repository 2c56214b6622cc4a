/*
 * Handles the result of a terms request for TermsInitLoader and drives the TermsOfUsePresenter
 * reached through listeners.secondUnit. On failure it records a TermsOfUseError on the loader's
 * session, hides the fragment's progress and passes the current SessionState to onError. On
 * success it stores the card's crypto key, then branches on the applicant's terms flags.
 */
package app.verify;

public final class FlowCallback implements ResultObserver2 {
    public final TermsInitLoader presenter;

    public FlowCallback(TermsInitLoader presenter) {
        this.presenter = presenter;
    }

    @Override // app.verify.ResultObserver2
    public final void onError(Throwable th) {
        TermsOfUseError termsOfUseError;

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
        this.presenter.session.setError(termsOfUseError, th);
        TermsOfUsePresenter flowPresenter = this.presenter.listeners.secondUnit;
        ((TermsOfUseFragment) flowPresenter.view).hideProgressAsync();
        flowPresenter.onError(flowPresenter.services.clock.holder.state);
    }

    @Override // app.verify.ResultObserver2
    public final void onSuccess(Object obj) {

        // Any result other than a ChipReadKeys makes this cast throw.
        ChipReadKeys chipReadKeys = (ChipReadKeys) obj;
        // A non-null mapped status takes the same path as onError, but without a throwable.
        TermsOfUseError data_agree = StatusMapper.toError(chipReadKeys.cardSession);
        if (data_agree != null) {
            this.presenter.session.setError(data_agree);
            TermsOfUsePresenter flowPresenter = this.presenter.listeners.secondUnit;
            ((TermsOfUseFragment) flowPresenter.view).hideProgressAsync();
            flowPresenter.onError(flowPresenter.services.clock.holder.state);
            return;
        }
        TermsInitLoader presenter = this.presenter;
        presenter.session.state.listener = chipReadKeys.cryptoKey;
        TermsOfUsePresenter flowPresenter2 = presenter.listeners.secondUnit;
        SessionState appState = flowPresenter2.services.clock.holder.state;
        ApplicantTerms responseFlags = appState.listener;
        // Not pending means accepted. The agreed test runs only when pending is true, so pending
        // and agreed gives ALREADY_AGREED, while null, or pending and not agreed, calls onLoaded
        // without hiding progress.
        if (responseFlags != null && !responseFlags.pending) {
            ((TermsOfUseFragment) flowPresenter2.view).hideProgressAsync();
            flowPresenter2.onAgreeAccepted();
        } else if (responseFlags != null && responseFlags.agreed) {
            ((TermsOfUseFragment) flowPresenter2.view).hideProgressAsync();
            DataHolder dataHolder = flowPresenter2.services.clock;
            TermsOfUseError alreadyAgreed = TermsOfUseError.ALREADY_AGREED;
            dataHolder.holder.setError(alreadyAgreed);
            flowPresenter2.onError(appState);
        } else {
            flowPresenter2.onLoaded(appState);
        }
    }
}
