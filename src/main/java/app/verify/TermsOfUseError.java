/*
 * Thirteen field-less status codes, usable wherever a StatusCode is expected. Their ordinals
 * follow declaration order.
 */
package app.verify;

public enum TermsOfUseError implements StatusCode {

    NETWORK_ERROR_INIT,

    WEBVIEW_ERROR,

    ALREADY_AGREED,

    SERVICE_UNAVAILABLE,

    MAINTENANCE,

    TOKEN_EXPIRED,

    UNEXPECTED,

    NO_API_INFO,

    SERVER_INVALID_REQUEST,

    MAINTENANCE_INVALID_BODY,

    VERSION_MISMATCH,

    INVALID_ARGUMENT,

    MULTI_WINDOW_UNSUPPORTED,


}
