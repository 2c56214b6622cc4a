/*
 * Turns the outcome of the terms-of-use request into presenter actions. A failure is classified by
 * exception type into a TermsOfUseError and stored on the session before the presenter shows the
 * error. A success is either turned into an error by its status or accepted. Each path hides the
 * progress overlay first.
 */
package app.verify;

public final class PhotoUploadCallback implements ResultObserver2 {
    public final ContactType presenter;

    public PhotoUploadCallback(ContactType p) {
        presenter = p;
    }

    @Override
    public void onError(Throwable error) {
        TermsOfUseError termsError;
        // The first matching type wins; any error that matches none of these checks and is not a
        // ResourceException becomes NETWORK_ERROR_INIT.
        if (error instanceof AbortException) {
            termsError = TermsOfUseError.TOKEN_EXPIRED;
        } else if (error instanceof CodedException) {
            termsError = TermsOfUseError.MAINTENANCE;
        } else if (error instanceof CancelledException) {
            termsError = TermsOfUseError.SERVER_INVALID_REQUEST;
        } else {
            if (!(error instanceof ResourceException)) termsError = TermsOfUseError.NETWORK_ERROR_INIT;
            else termsError = TermsOfUseError.MAINTENANCE_INVALID_BODY;
        }

        this.presenter.session.setError(termsError, error);
        TermsOfUsePresenter p = this.presenter.listeners.thirdUnit;
        ((TermsOfUseFragment) p.view).hideProgressAsync();
        p.onError(p.services.session.holder.state);
    }

    @Override
    public void onSuccess(Object result) {
        TermsOfUseError error = StatusMapper.toError(((ApiRequest) result).request);
        // A non-null mapping means the call succeeded but its status counts as an error for this
        // flow.
        if (error != null) {
            this.presenter.session.setError(error);

            TermsOfUsePresenter p = this.presenter.listeners.thirdUnit;
            ((TermsOfUseFragment) p.view).hideProgressAsync();
            p.onError(p.services.session.holder.state);
        } else {
            TermsOfUsePresenter p = this.presenter.listeners.thirdUnit;
            ((TermsOfUseFragment) p.view).hideProgressAsync();
            p.onAgreeAccepted();
        }
    }
}
