/*
 * Listens for Play services module install updates on behalf of the owning QR scanner. Once
 * installation reaches a final state, it unregisters itself from the owner's camera client.
 */
package app.verify;

import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public final class StatusListener implements InstallStatusListener {
    public final QrCodeScanner owner;

    public StatusListener(QrCodeScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void onInstallStatusUpdated(ModuleInstallStatusUpdate result) {
        final int status = result.getInstallState();
        final ModuleInstallStatusUpdate.ProgressInfo progress = result.getProgressInfo();
        if (progress != null) {
            // The download byte counts are read, but their values are not used.
            progress.getBytesDownloaded();
            progress.getTotalBytesToDownload();
        }
        // Only the final states (cancelled 3, completed 4, failed 5) unregister this listener.
        if (status == 3 || status == 4 || status == 5) {
            this.owner.cameraClient.unregisterListener(this);
        }
    }
}
