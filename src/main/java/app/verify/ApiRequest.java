package app.verify;

/**
 * Holder for an ApiParams instance exposed as the request field.
 */
public final class ApiRequest {
    public final ApiParams request;

    public ApiRequest(ApiParams request, int i, String str) {
        this.request = request;
    }
}
