package app.verify;

/**
 * When the front side's detection started, when it first saw a frame it could not take, and when it
 * ran past its time (elapsedRealtime; 0 while not yet reached).
 */
public final class TimerMarks {
    public long startTime;
    public long retryTime;
    public long timeoutTime;
}
