package app.verify;

/**
 * The reply to /jpki/verification: the status when it succeeded, the error when it did not.
 */
public final class JpkiResult {
    public final JpkiStatus status;
    public final StringPair3 error;
    public final int statusCode;

    public JpkiResult(JpkiStatus status, StringPair3 error, int statusCode) {
        this.status = status;
        this.error = error;
        this.statusCode = statusCode;
    }
}
