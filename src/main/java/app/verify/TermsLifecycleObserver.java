package app.verify;

import androidx.activity.OnBackPressedCallback;

/**
 * Back on the terms screen: the pending error is cleared and the screen ends as a cancel.
 */
public final class TermsLifecycleObserver extends OnBackPressedCallback {
    public final TermsOfUseFragment fragment;

    public TermsLifecycleObserver(TermsOfUseFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        TermsOfUsePresenter presenter = fragment.presenter;
        presenter.services.session.holder.state.request = null;
        presenter.onAgreeSuccess();
    }
}
