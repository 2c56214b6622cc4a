/*
 * Enum that pairs a state with the primary and secondary string resource ids shown for it; its
 * single constant covers the unsupported multi-window case.
 */
package app.verify;

import app.res.StringIds;

public enum MultiWindowState {
    MULTI_WINDOW_UNSUPPORTED(StringIds.multiWindowUnsupportedPrimary, StringIds.multiWindowUnsupportedSecondary)
    ;
    public final int primaryTextRes;
    public final int secondaryTextRes;

    MultiWindowState(int primaryTextRes, int secondaryTextRes) {
        this.primaryTextRes = primaryTextRes;
        this.secondaryTextRes = secondaryTextRes;
    }

}
