package app.verify;

/**
 * Checked exception with the fixed message "server logical error" and no cause.
 */
public final class ServerLogicException extends Exception {
    public ServerLogicException() {
        super("server logical error");
    }
}
