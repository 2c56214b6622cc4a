package app.verify;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * The capture screens' time limit: a screen stamps its target when it starts (timestamps, in
 * elapsedRealtime), and once LIMIT_MS have passed since that stamp the target is enabled, which
 * the presenters report as SCREEN_TIMEOUT. Asking about a target that was never stamped is an
 * error (CaptureException). The manual screen stamps its step timer (StepTimer.startTimes), which
 * its filter reads.
 */
public final class DefaultScanFilter implements ScanFilter {
    public static final long LIMIT_MS = 10 * 60 * 1000L;
    public final Map<ScanTarget, Long> timestamps;

    public DefaultScanFilter() {
        this.timestamps = new HashMap<>();
    }

    public DefaultScanFilter(StepTimer timer) {
        this.timestamps = timer.startTimes;
    }

    public final boolean isEnabled(ScanTarget target) throws CaptureException {
        Long start = timestamps.get(target);
        if (start == null) {
            throw new CaptureException();
        }
        return SystemClock.elapsedRealtime() - start > LIMIT_MS;
    }
}
