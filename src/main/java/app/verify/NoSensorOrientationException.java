package app.verify;

public final class NoSensorOrientationException extends Exception {
    /**
     * Checked exception with a fixed message and no cause.
     */
    public NoSensorOrientationException() {
        super("no sensor orientation.");
    }
}
