package app.verify;

import android.os.SystemClock;

/**
 * Times the front side's detection for the capture analytics. Phase 1: not started; 2: detecting;
 * 3: a frame was refused (the quality rules relax here); 4: past the time limit.
 */
public abstract class FrameTimer {
    public final DocumentSource clock;
    public TimerMarks marks = new TimerMarks();

    protected FrameTimer(DocumentSource clock) {
        this.clock = clock;
    }

    public final int phase() {
        if (marks.startTime == 0) {
            return 1;
        }
        if (marks.retryTime == 0) {
            return 2;
        }
        return marks.timeoutTime == 0 ? 3 : 4;
    }

    /** Milliseconds since detection started (0 before). */
    public final long totalElapsed() {
        return marks.startTime == 0 ? 0 : SystemClock.elapsedRealtime() - marks.startTime;
    }

    /** Milliseconds since the current phase began (0 before detection started). */
    public final long phaseElapsed() {
        long since = marks.timeoutTime != 0 ? marks.timeoutTime : marks.retryTime != 0 ? marks.retryTime : marks.startTime;
        return since == 0 ? 0 : SystemClock.elapsedRealtime() - since;
    }
}
