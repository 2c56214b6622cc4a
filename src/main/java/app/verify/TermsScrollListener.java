/*
 * On every scroll change, calls TermsOfUseContentView.enableNextIfScrolled for the watched view.
 */
package app.verify;

import android.view.ViewTreeObserver;

import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseContentView;

public final class TermsScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final TermsOfUseContentView view;

    public TermsScrollListener(TermsOfUseContentView view2) {
        this.view = view2;
    }

    @Override
    public final void onScrollChanged() {
        TermsOfUseContentView.enableNextIfScrolled(this.view);
    }
}
