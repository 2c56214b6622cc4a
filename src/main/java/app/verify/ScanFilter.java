package app.verify;

/**
 * Tells whether a screen step (ScanTarget) has run for longer than its screen allows
 * (DefaultScanFilter).
 */
public interface ScanFilter {
    boolean isEnabled(ScanTarget target) throws CaptureException;
}
