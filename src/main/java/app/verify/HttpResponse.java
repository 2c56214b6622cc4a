package app.verify;

/**
 * HTTP response model.
 */
public final class HttpResponse {

    /**
     * Status code.
     */
    public final int statusCode;

    /**
     * body of the response.
     */
    public final String body;

    /**
     * constructor.
     * @param body body
     * @param statusCode status code
     */
    public HttpResponse(String body, int statusCode) {
        this.statusCode = statusCode;
        this.body = body;
    }

    /**
     * @return boolean representing the success of the response.
     */
    public boolean isSuccessful() {
        // Only 200 and 201 count as success; any other code, even 204, does not.
        return statusCode == 200 || statusCode == 201;
    }
}
