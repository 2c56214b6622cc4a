package app.verify;

/**
 * Contract for something whose scanning can be started and paused.
 */
public interface ScanLifecycle {
    void pauseScan();

    void startScan();
}
