/*
 * Holds one ScanStatusManager reference, fixed at construction, with no logic.
 */
package app.verify;

public final class SettingsWrapper {
    public final ScanStatusManager statusManager;

    public SettingsWrapper(ScanStatusManager statusManager) {
        this.statusManager = statusManager;
    }
}
