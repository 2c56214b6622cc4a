/*
 * Creates one ScanStatusManager with ErrorReporterProvider.get() on the first request and returns
 * that same instance afterwards, unless the public field is reassigned.
 */
package app.verify;

public abstract class SharedInstanceProvider {
    public static ScanStatusManager instance;

    public static ScanStatusManager getSharedInstance() {
        if (instance == null) {
            instance = new ScanStatusManager(ErrorReporterProvider.get());
        }
        return instance;
    }
}
