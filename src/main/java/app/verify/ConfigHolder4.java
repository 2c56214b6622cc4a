package app.verify;

/**
 * Holds the scan status manager of a chip flow, fixed at construction.
 */
public final class ConfigHolder4 {
    public final ScanStatusManager statusManager;

    public ConfigHolder4(ScanStatusManager statusManager) {
        this.statusManager = statusManager;
    }
}
