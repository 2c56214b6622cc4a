package app.verify;

/**
 * The face session's timer (TimedSink), shared by the face screens of one process.
 */
public abstract class FsHolder {
    public static TimedSink instance;
}
