package app.verify;

/**
 * The reply to opening a document on the server: its error (error_code, error_message) when it
 * sent one, and the status code.
 */
public final class TransactionResult {
    public final StringPair3 error;
    public final int statusCode;

    public TransactionResult(StringPair3 error, int statusCode) {
        this.error = error;
        this.statusCode = statusCode;
    }
}
