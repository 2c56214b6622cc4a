/*
 * WebChromeClient that hands the WebView's file-chooser requests to a callback set from outside.
 * It unregisters its activity result launcher, if it holds one, when the window closes.
 */
package app.ui;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.functions.Function1;

public final class FileChooserChromeClient extends WebChromeClient {
    private ActivityResultLauncher fileChooserLauncher;
    private Function1<ValueCallback<Uri[]>, Boolean> fileChooserCallback;

    public final void setFileChooserCallback(final Function1<ValueCallback<Uri[]>, Boolean> fileChooserCallback) {
        this.fileChooserCallback = fileChooserCallback;
    }

    public void onCloseWindow(final WebView webView) {
        // The launcher is unregistered before the default close handling runs.
        if (this.fileChooserLauncher != null) {
            this.fileChooserLauncher.unregister();
        }
        super.onCloseWindow(webView);
    }

    public boolean onShowFileChooser(final WebView webView, final ValueCallback valueCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        if (this.fileChooserCallback != null) {
            // The callback receives the WebView's ValueCallback, and its Boolean becomes the
            // result. With no callback set, false reports that the chooser request was not handled
            // here.
            return this.fileChooserCallback.invoke(valueCallback);
        }
        return false;
    }
}
