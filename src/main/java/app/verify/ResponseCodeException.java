/*
 * Checked exception carrying an HTTP status code and response body; its message is built from
 * "response code: " and the code.
 */
package app.verify;

public final class ResponseCodeException extends Exception {
    public final int statusCode;
    public final String responseBody;

    public ResponseCodeException(String responseBody, int responseCode) {
        super(StringAppender.concatInt("response code: ", responseCode));
        this.statusCode = responseCode;
        this.responseBody = responseBody;
    }
}
