package app.verify;

/**
 * The reply to one of the chip endpoints: its data when it succeeded, the error (error_code,
 * error_message) when it did not, and the raw status code and body either way.
 */
public final class ApiReply {
    public final Object data;
    public final StringPair3 error;
    public final int statusCode;
    public final String responseBody;

    public ApiReply(Object data, StringPair3 error, int statusCode, String responseBody) {
        this.data = data;
        this.error = error;
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }
}
