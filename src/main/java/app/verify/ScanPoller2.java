package app.verify;

/**
 * The face session's poller, shared by the use cases that poll and restart it (the face screen
 * makes one per process, ActiveSessionHolder keeps it).
 */
public final class ScanPoller2 {
}
