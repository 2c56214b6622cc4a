package app.verify;

import android.os.SystemClock;

/**
 * How long the manual capture screen waited for the user on a page: the interval from when the
 * page was shown to when the shutter was pressed (EventReporter stamps the end), as
 * SystemClock.elapsedRealtime values. The process keeps one (DeviceStates).
 */
public final class TrafficTimer {
    /** One interval: start and end, 0 while unset. */
    public static final class Interval {
        public long startTime;
        public long endTime;
    }

    public Interval interval = new Interval();

    public final long startTime() {
        return interval.startTime;
    }

    public final long endTime() {
        return interval.endTime;
    }
}
