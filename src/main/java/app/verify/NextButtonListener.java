/*
 * Handles the terms screen's next button. It clears the pending request held in the session state,
 * then reports the agreement through onAgreeSuccess.
 */
package app.verify;

import android.view.View;

public final class NextButtonListener implements View.OnClickListener {
    public final TermsOfUseFragment presenter;

    public NextButtonListener(final TermsOfUseFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(final View view) {
        final TermsOfUsePresenter termsPresenter =
                this.presenter.presenter;

        termsPresenter.services.session.holder.state.request = null;
        termsPresenter.onAgreeSuccess();
    }
}
