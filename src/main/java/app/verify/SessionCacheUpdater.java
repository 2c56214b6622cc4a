/*
 * Merges the session's current sub-flow result into its default state and stores the merged
 * result. It does nothing when error info is present or when either result is null.
 */
package app.verify;

public final class SessionCacheUpdater {
    public final ScanStatusManager session;

    public SessionCacheUpdater(ScanStatusManager session) {
        this.session = session;
    }

    public final void updateSessionCache() {
        ChipSessionState oldHolder = this.session.holder;

        if (oldHolder.errorInfo == null) {
            SubFlow oldResult = oldHolder.getCurrentResult();
            if (oldResult == null) return;

            SubFlow newResult = oldHolder.defaultState.merge(oldResult);
            if (newResult == null) return;

            oldHolder.result = newResult;
            oldHolder.logger.getClass();
        }
    }
}
