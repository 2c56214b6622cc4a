package app.verify;

/**
 * Represents the result of an HTTP API response, including
 * parsed errors, status code, and the raw response body.
 */
public final class ErrorResult {

    /**
     * Represents parsed API-level error information from the response body, if any.
     * May be {@code null} if no structured error is returned by the server.
     */
    public final StringHolder error;

    /**
     * The HTTP status code returned by the server.
     */
    public final int statusCode;

    /**
     * The raw response body.
     */
    public final String body;


    /**
     * agreeTerms builds this with error left null both for success and for 204 responses.
     */
    public ErrorResult(StringHolder error, int statusCode, String body) {
        this.error = error;
        this.statusCode = statusCode;
        this.body = body;
    }
}
