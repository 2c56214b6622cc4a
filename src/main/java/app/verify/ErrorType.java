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
    // the capture presenters' timeout and unsupported-device screens (issue 17)
    SCREEN_TIMEOUT(StringIds.screenTimeoutTitle, StringIds.screenTimeoutMessage),
    UNSUPPORTED_DEVICE_ERROR(StringIds.unsupportedDeviceTitle, StringIds.unsupportedDeviceMessage);

    /** What the capture presenters report on this screen (PermissionStateMapper): 4 UNEXPECTED, 6 UNSUPPORTED_DEVICE, 0 nothing (issue 17). */
    public final int code = "ERROR".equals(name()) ? 4 : "UNSUPPORTED_DEVICE_ERROR".equals(name()) ? 6 : 0;

    public final int titleRes;
    public final int messageRes;
    public String title;
    public String message;

    ErrorType(int titleResId, int messageResId) {
        this.titleRes = titleResId;
        this.messageRes = messageResId;
    }
}
