package app.verify;

/**
 * A response body that could not be read as the expected JSON.
 */
public final class NetException extends Exception {
    public NetException(Exception cause) {
        super(cause);
    }
}
