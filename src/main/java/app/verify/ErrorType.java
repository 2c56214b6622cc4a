package app.verify;

import app.res.StringResources;

/**
 * Title and message resource ids per error type. The title and message strings are mutable and
 * shared by every user of the constant.
 */
public enum ErrorType {
    MAINTENANCE(StringResources.maintenanceTitle, StringResources.maintenanceMessage),
    TOKEN_EXPIRED(StringResources.tokenExpiredTitle, StringResources.tokenExpiredMessage),
    ERROR(StringResources.errorTitle, StringResources.errorMessage);

    public final int titleRes;
    public final int messageRes;
    public String title;
    public String message;

    ErrorType(int titleResId, int messageResId) {
        this.titleRes = titleResId;
        this.messageRes = messageResId;
    }
}
