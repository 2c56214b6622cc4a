package app.verify;

/**
 * The reply to sending a card's My Number: the payload sent, the server's error if it gave one,
 * the status code and the body.
 */
public final class TextResult {
    public final ResultPayload step;
    public final StringPair3 error;
    public final int statusCode;
    public final String body;

    public TextResult(ResultPayload step, StringPair3 error, int statusCode, String body) {
        this.step = step;
        this.error = error;
        this.statusCode = statusCode;
        this.body = body;
    }
}
