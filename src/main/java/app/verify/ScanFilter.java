package app.verify;

/** Decides, per scan target, whether a screen's time limit has run out (DefaultScanFilter). */
public interface ScanFilter {
    boolean isEnabled(ScanTarget target) throws CaptureException;
}
