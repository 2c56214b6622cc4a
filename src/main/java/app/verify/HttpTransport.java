package app.verify;

import java.io.IOException;
import java.util.List;

/**
 * Posts the face session's requests to the SDK server: the body goes as JSON to the endpoint of
 * the verification type. The status is returned; an error status throws with the body.
 */
public final class HttpTransport {
    public final HttpClient client;
    public final String token;

    public HttpTransport(HttpClient client, String token) {
        this.client = client;
        this.token = token;
    }

    public final RequestContext execute(TypedText text) throws ProcessException, ResponseCodeException, NetException, IOException {
        List headers = client.buildHeaders(token, "1.0.0");
        ScanResultBuilder request = RequestBuilder.buildJsonRequest(text.kind, headers, text.text);
        HttpResponse response = client.send(request);
        if (!response.isSuccessful()) {
            throw new ResponseCodeException(response.body, response.statusCode);
        }
        return new RequestContext(null, null, response.statusCode);
    }
}
