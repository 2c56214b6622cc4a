package app.result;

/**
 * How a document or face verification ended, as the SDK reports it to the host app.
 */
public enum CancelReason {
    SUCCESS,
    MAINTENANCE,
    PERMISSION_NOT_ALLOWED,
    SCREEN_TIMEOUT,
    SESSION_TIMEOUT,
    USER_CANCEL,
    UNSUPPORTED_DEVICE,
    ERROR
}
