package app.verify;

import app.res.StringResources;

/**
 * Each state pairs a primary and a secondary string resource id.
 */
public enum MultiWindowState {
    MULTI_WINDOW_UNSUPPORTED(StringResources.multiWindowUnsupportedPrimary, StringResources.multiWindowUnsupportedSecondary)
    ;
    public final int primaryTextRes;
    public final int secondaryTextRes;

    MultiWindowState(int primaryTextRes, int secondaryTextRes) {
        this.primaryTextRes = primaryTextRes;
        this.secondaryTextRes = secondaryTextRes;
    }

}
