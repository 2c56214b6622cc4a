package app.verify;

/**
 * The outcome of sending a card's chip data: what the SDK server read from it (decrypted), the
 * error code it answered with, if any, and the status code and raw body.
 */
public final class ApiOutcome {
    public final PersonInfo data;
    public final TokenHolder session;
    public final int statusCode;
    public final String message;

    public ApiOutcome(PersonInfo data, TokenHolder session, int statusCode, String message) {
        this.data = data;
        this.session = session;
        this.statusCode = statusCode;
        this.message = message;
    }

    public final String getErrorMessage() {
        return message;
    }
}
