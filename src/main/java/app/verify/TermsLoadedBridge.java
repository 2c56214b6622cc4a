package app.verify;

import android.webkit.JavascriptInterface;

import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseContentView;

/**
 * The terms page's script object "webViewTermsOfServiceLoaded": the page calls onLoaded() once it
 * has loaded, and the content view takes that as a successful load on the UI thread.
 */
public final class TermsLoadedBridge {
    public final TermsOfUseContentView view;

    public TermsLoadedBridge(TermsOfUseContentView view) {
        this.view = view;
    }

    @JavascriptInterface
    public final void onLoaded() {
        view.post(() -> TermsOfUseContentView.applyLoadUrlResult(view, true));
    }
}
