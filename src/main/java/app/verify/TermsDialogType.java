package app.verify;

import app.R;

/**
 * The terms screen's restart dialogs: texts and icon. The positive button ends the screen, the
 * negative one retries (or, when already agreed, goes on).
 */
public enum TermsDialogType {
    NETWORK_ERROR_INIT(R.string.sdk_terms_network_error_title, R.string.sdk_terms_network_error_message,
            R.string.sdk_terms_quit, R.string.sdk_terms_retry, R.drawable.sdk_restart_icon),
    WEBVIEW_ERROR(R.string.sdk_terms_webview_error_title, R.string.sdk_terms_webview_error_message,
            R.string.sdk_terms_quit, R.string.sdk_terms_retry, R.drawable.sdk_restart_icon),
    ALREADY_AGREED(R.string.sdk_terms_already_agreed_title, R.string.sdk_terms_already_agreed_message,
            R.string.sdk_terms_quit, R.string.sdk_terms_next, R.drawable.sdk_restart_icon);

    public final int titleRes;
    public final int messageRes;
    public final int positiveTextRes;
    public final int negativeTextRes;
    public final int iconRes;

    TermsDialogType(int titleRes, int messageRes, int positiveTextRes, int negativeTextRes, int iconRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.positiveTextRes = positiveTextRes;
        this.negativeTextRes = negativeTextRes;
        this.iconRes = iconRes;
    }
}
