package app.verify;

/**
 * The API client or its encryptor could not be set up (no client, no public key, a key that does
 * not load, or an unsupported verification method).
 */
public final class ClientCreateException extends Exception {
    public ClientCreateException() {
    }

    public ClientCreateException(String message) {
        super(message);
    }

    public ClientCreateException(Exception cause) {
        super(cause);
    }
}
