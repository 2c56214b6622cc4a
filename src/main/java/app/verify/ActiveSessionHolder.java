package app.verify;

/**
 * The face session's poller (ScanPoller2), made on the first face screen and dropped when the
 * face activity finishes.
 */
public abstract class ActiveSessionHolder {
    public static ScanPoller2 session;
}
