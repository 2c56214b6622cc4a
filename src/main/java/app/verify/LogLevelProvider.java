package app.verify;

import national.id.chip.ChipReadResultCode;

/**
 * Holds a delegate and a queue, and provides the default level.
 */
public final class LogLevelProvider implements EventMarker {
    public static final ChipReadResultCode defaultLevel = ChipReadResultCode.ERROR;
    public LogQueue queue;
    public final Marker6 delegate;

    /**
     * The delegate is stored as a Marker6. The queue starts as LogQueue(0) and can be replaced
     * later.
     */
    public LogLevelProvider(Marker6 delegate) {
        this.queue = new LogQueue();
        this.delegate = delegate;
    }

    public static ChipReadResultCode getDefaultLevel() {
        return defaultLevel;
    }
}
