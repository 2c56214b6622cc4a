package app.verify;

import android.os.SystemClock;

/**
 * The screen timeout over the step timer: a step counts as timed out once SystemClock
 * .elapsedRealtime() is more than timeoutMillis past the start the screen recorded for it
 * (StepTimer.startTimes). A step that never started is a fault of the screen: CaptureException.
 */
public final class DefaultScanFilter implements ScanFilter {
    /** Ten minutes on one capture screen. */
    public static final long SCREEN_TIMEOUT_MILLIS = 10 * 60 * 1000L;

    public final StepTimer timer;
    public final long timeoutMillis;

    public DefaultScanFilter(StepTimer timer) {
        this(timer, SCREEN_TIMEOUT_MILLIS);
    }

    public DefaultScanFilter(StepTimer timer, long timeoutMillis) {
        this.timer = timer;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final boolean isEnabled(ScanTarget target) throws CaptureException {
        Long start = timer.startTimes.get(target);
        if (start == null) {
            throw new CaptureException();
        }
        return SystemClock.elapsedRealtime() - start > timeoutMillis;
    }
}
