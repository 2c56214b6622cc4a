package app.verify;

/**
 * The JSON body of one client log upload.
 */
public final class ClientLogPayload {
    public final String body;

    public ClientLogPayload(String body) {
        this.body = body;
    }
}
