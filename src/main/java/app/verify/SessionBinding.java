/*
 * Immutable pair of a model holder and the scan status manager, used together.
 */
package app.verify;

public final class SessionBinding {
    public final ModelHolder settings;
    public final ScanStatusManager session;

    public SessionBinding(ModelHolder modelHolder, ScanStatusManager scanStatusManager) {
        this.settings = modelHolder;
        this.session = scanStatusManager;
    }
}
