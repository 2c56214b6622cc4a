/*
 * Terms-of-use body made of a preface text, a JavaScript-enabled WebView that loads without cache,
 * and a next button. The button stays disabled until the page has loaded and has been scrolled to
 * the bottom. The WebView client and the "webViewTermsOfServiceLoaded" JavaScript bridge report a
 * load outcome through applyLoadUrlResult, and a scroll listener calls enableNextIfScrolled. On
 * success the view tells the fragment's presenter to hide progress and stamps a start time. On
 * failure it records WEBVIEW_ERROR and calls presenter.onError. setWebViewListener must be given a
 * TermsWebViewListener before any load result arrives, because the result path casts it and reads
 * its fragment.
 */
package asia.liquidinc.ekyc.applicant.termsofuse.ui;

import app.res.ColorIds;
import app.res.ViewIds;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.verify.TermsOfUsePresenter;
import app.verify.ChipEventMarker2;
import app.verify.ContentShowRunnable;
import app.verify.TermsWebViewListener;
import app.verify.TermsLoadedBridge;
import app.verify.TermsOfUseError;
import app.verify.TermsOfUseFragment;
import app.verify.TermsScrollListener;
import app.verify.TermsWebViewClient;
import app.verify.TimingRecord;

public class TermsOfUseContentView extends LinearLayout {

    public final TextView prefaceView;
    public final WebView webView;
    public final TermsOfUseNextButtonView nextButton;
    /**
     * Stays null until the first load result. It then holds true or false for good, which is how
     * later reports get ignored.
     */
    public Boolean loadUrlResult = null;
    /**
     * Set only on a successful load. enableNextIfScrolled requires it, so a failed page never
     * unlocks the button.
     */
    public boolean pageFinished = false;
    /**
     * Latches once the button has been enabled, so later scroll events do nothing.
     */
    public boolean scrolledToEnd = false;

    public ChipEventMarker2 listener;

    /**
     * Holds this view. Any pending post of it on the WebView is cancelled as soon as a load result
     * arrives.
     */
    public final ContentShowRunnable timeoutRunnable = new ContentShowRunnable(this);


    public TermsOfUseContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(ColorIds.termsOfUseContentView, this, true);

        prefaceView = findViewById(ViewIds.prefaceText);

        webView = findViewById(ViewIds.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new TermsWebViewClient(this));
        // Page scripts can call into TermsLoadedBridge under this name, giving a second route into
        // applyLoadUrlResult besides the WebView client.
        webView.addJavascriptInterface(new TermsLoadedBridge(this), "webViewTermsOfServiceLoaded");
        webView.getViewTreeObserver().addOnScrollChangedListener(new TermsScrollListener(this));

        nextButton = findViewById(ViewIds.nextButton);
        // Starts disabled. Only enableNextIfScrolled turns it on.
        nextButton.setEnabled(false);

    }

    public void setWebViewListener(ChipEventMarker2 listener) {
        this.listener = listener;
    }

    public final void resumeWebView() {
        webView.onResume();
    }

    public final void pauseWebView() {
        webView.onPause();
    }

    public void setPrefaceTextColor(int textColor) {
        prefaceView.setTextColor(textColor);
    }

    public void setNextButtonListener(OnClickListener listener) {
        nextButton.setButtonListener(listener);
    }

    public void setNextButtonTextColor(int textColor) {
        nextButton.setTextColor(textColor);
    }


    public static void applyLoadUrlResult(TermsOfUseContentView contentView, boolean success) {
        contentView.setLoadUrlResult(success);
    }

    // Only the first reported load result is applied.
    private void setLoadUrlResult(boolean success) {
        if (loadUrlResult != null) {return;}
        loadUrlResult = success;

        // Cancels the pending timeoutRunnable so it cannot act after the outcome is known.
        webView.removeCallbacks(timeoutRunnable);

        if (success) {
            pageFinished = true;
            webView.setVisibility(VISIBLE);
            // The cast needs listener to be a TermsWebViewListener. If it was never set, reading
            // fragment throws a NullPointerException.
            TermsOfUseFragment terms =
                    ((TermsWebViewListener) listener).fragment;
            TermsOfUsePresenter presenter = terms.presenter;
            ((TermsOfUseFragment) presenter.view).hideProgressAsync();
            TimingRecord timingRecord = presenter.config.settings;
            presenter.config.source.getClass();
            // The elapsedRealtime value is stored as the TimingRecord's startMillis, marking when
            // the content became visible.
            long deviceClockTimeStamp = SystemClock.elapsedRealtime();
            timingRecord.startMillis = deviceClockTimeStamp;
        } else {
            TermsOfUseFragment terms =
                    ((TermsWebViewListener) listener).fragment;
            TermsOfUsePresenter presenter = terms.presenter;
            ((TermsOfUseFragment) presenter.view).hideProgressAsync();
            // The error is set on the holder first, and the holder's resulting state is then
            // passed to onError.
            presenter.services.clock.holder.setError(
                            TermsOfUseError.WEBVIEW_ERROR);
            presenter.onError(presenter.services.clock.holder.state);
        }
    }


    // Enables the next button once the page has loaded and has been scrolled to the bottom.
    public static void enableNextIfScrolled(TermsOfUseContentView contentView) {
        // canScrollVertically(1) is false when no more content lies below. For example, a page
        // shorter than the WebView enables the button on the first call after pageFinished is set.
        if (!contentView.scrolledToEnd && contentView.pageFinished && !
                contentView.webView.canScrollVertically(1)) {
            contentView.scrolledToEnd = true;
            contentView.nextButton.setEnabled(true);
        }

    }
}
