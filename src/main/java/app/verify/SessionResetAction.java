/*
 * Resets chip scanning. It gives the status manager a new ChipSessionState, cancels the video
 * download, and clears the SharedTl and ModelHolderSingleton instances.
 */
package app.verify;

public final class SessionResetAction implements ChipStepAction {
    public final ScanStatusManager sessionHolder;
    public final NfcVideoDownloader cleanupTask;

    public SessionResetAction(ScanStatusManager sessionHolder, NfcVideoDownloader cleanupTask) {
        this.sessionHolder = sessionHolder;
        this.cleanupTask = cleanupTask;
    }

    @Override
    public final void run() {
        ScanStatusManager sessionHolder = this.sessionHolder;
        // Objects that already hold the old state keep it; only reads through sessionHolder.holder
        // see the new one.
        sessionHolder.holder = new ChipSessionState();

        this.cleanupTask.cancelDownload();

        SharedTl.instance = null;
        ModelHolderSingleton.instance = null;
    }
}
