/*
 * WebView client for the terms-of-use view. When a page finishes, it removes the view's pending
 * timeout and, if no load result is recorded yet, schedules it again 45 seconds later. A load
 * error records a failed result, and every link navigation is handed to an external ACTION_VIEW
 * activity.
 */
package app.verify;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseContentView;

import java.util.concurrent.TimeUnit;

public final class TermsWebViewClient extends WebViewClient {
    public final TermsOfUseContentView view;

    public TermsWebViewClient(TermsOfUseContentView termsOfUseContentView) {
        this.view = termsOfUseContentView;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        TermsOfUseContentView view = this.view;
        // Removing first keeps repeated page loads from stacking several timeouts.
        view.webView.removeCallbacks(view.timeoutRunnable);
        if (view.loadUrlResult == null) {
            view.webView.postDelayed(view.timeoutRunnable, TimeUnit.SECONDS.toMillis(45L));
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        TermsOfUseContentView.applyLoadUrlResult(this.view, false);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
        try {
            webView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException unused) {
        }
        // Returning true stops the WebView from loading the URL itself, even when no activity was
        // found.
        return true;
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }
}
