package app.verify;

import java.util.EnumMap;
import java.util.Map;

/**
 * When each screen step started (SystemClock.elapsedRealtime), by step.
 */
public final class StepTimer {
    public final Map<ScanTarget, Long> startTimes = new EnumMap<>(ScanTarget.class);
}
