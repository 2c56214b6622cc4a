package app.verify;

/**
 * Holder for an StringHolder instance exposed as the request field.
 */
public final class ApiRequest {
    public final StringHolder request;

    public ApiRequest(StringHolder request, int i, String str) {
        this.request = request;
    }
}
