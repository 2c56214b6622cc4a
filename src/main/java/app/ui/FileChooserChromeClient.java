package app.ui;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.result.c_2;

import z5.l_2;

public final class FileChooserChromeClient extends WebChromeClient {
    private c_2 fileChooserLauncher;
    private l_2 fileChooserCallback;

    /**
     * Passing null disables the chooser handler.
     */
    public final void setFileChooserCallback(final l_2 fileChooserCallback) {
        this.fileChooserCallback = fileChooserCallback;
    }

    public void onCloseWindow(final WebView webView) {
        if (this.fileChooserLauncher != null) {
            this.fileChooserLauncher.c();
        }
        super.onCloseWindow(webView);
    }

    /**
     * Returning false tells WebView this client will not call valueCallback. That is the result
     * whenever no callback is set.
     */
    public boolean onShowFileChooser(final WebView webView, final ValueCallback valueCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        if (this.fileChooserCallback != null) {
            return (boolean)this.fileChooserCallback.i(valueCallback);
        }
        return false;
    }
}
