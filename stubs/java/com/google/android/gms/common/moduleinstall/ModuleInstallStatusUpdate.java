/*
 * Stand-in for Google Play services' module install API (com.google.android.gms.common.moduleinstall,
 * served with play-services-base), which asks Play services for an optional module such as the code
 * scanner; none can be had on this machine. A module counts as installed while the code scanner
 * stand-in is available (GmsBarcodeScanning.setAvailable).
 */
package com.google.android.gms.common.moduleinstall;

/** One step of an install: its state and, while downloading, its progress. */
public class ModuleInstallStatusUpdate {
    public static final class InstallState {
        public static final int STATE_PENDING = 1;
        public static final int STATE_DOWNLOADING = 2;
        public static final int STATE_CANCELED = 3;
        public static final int STATE_COMPLETED = 4;
        public static final int STATE_FAILED = 5;

        private InstallState() {
        }
    }

    public static class ProgressInfo {
        private final long downloaded;
        private final long total;

        public ProgressInfo(long downloaded, long total) {
            this.downloaded = downloaded;
            this.total = total;
        }

        public long getBytesDownloaded() {
            return downloaded;
        }

        public long getTotalBytesToDownload() {
            return total;
        }
    }

    private final int installState;
    private final ProgressInfo progressInfo;

    public ModuleInstallStatusUpdate(int installState, ProgressInfo progressInfo) {
        this.installState = installState;
        this.progressInfo = progressInfo;
    }

    public int getInstallState() {
        return installState;
    }

    public ProgressInfo getProgressInfo() {
        return progressInfo;
    }
}
