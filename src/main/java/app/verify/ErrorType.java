package app.verify;

import app.res.StringIds;

/**
 * Title and message resource ids per error type. The title and message strings are mutable and
 * shared by every user of the constant.
 */
public enum ErrorType {
    MAINTENANCE(StringIds.maintenanceTitle, StringIds.maintenanceMessage),
    TOKEN_EXPIRED(StringIds.tokenExpiredTitle, StringIds.tokenExpiredMessage),
    ERROR(StringIds.errorTitle, StringIds.errorMessage),
    // the capture presenters' timeout and unsupported-device screens
    SCREEN_TIMEOUT(StringIds.screenTimeoutTitle, StringIds.screenTimeoutMessage),
    UNSUPPORTED_DEVICE_ERROR(StringIds.unsupportedDeviceTitle, StringIds.unsupportedDeviceMessage);

    public final int titleRes;
    public final int messageRes;
    public String title;
    public String message;

    /**
     * The exit code the capture screens record for this screen (PermissionStateMapper): 6 for an
     * unsupported device, 4 (unexpected) for the generic error, 0 (none) for the others.
     */
    public final int code;

    ErrorType(int titleResId, int messageResId) {
        this.titleRes = titleResId;
        this.messageRes = messageResId;
        this.code = "UNSUPPORTED_DEVICE_ERROR".equals(name()) ? 6 : "ERROR".equals(name()) ? 4 : 0;
    }
}
