package app.verify;

/**
 * A chip data submission's answer: the parsed body on success, or the error code and message on
 * failure, with the status code and raw body.
 */
public final class ApiResult {
    public final Object data;
    public final StringPair3 errors;
    public final int statusCode;
    public final String body;

    public ApiResult(Object data, StringPair3 errors, int statusCode, String body) {
        this.data = data;
        this.errors = errors;
        this.statusCode = statusCode;
        this.body = body;
    }
}
