package app.verify;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The face session's requests to the SDK server: the RSA key of its host, a challenge for a
 * one-time key, the encrypted photo parts, and the final request posted as JSON to the endpoint of
 * the verification type. An error status throws with the body; other statuses are returned.
 */
public final class HttpTransport {
    public HttpClient client;
    public String userAgent;
    public DebugLogger logger;

    public HttpTransport(HttpClient client, String userAgent) {
        this.client = client;
        this.userAgent = userAgent;
    }

    /**
     * The face screen's transport (FaceVerificationFragment): its client is made by configure from
     * the API info once the session starts. The request builder and the host keys are the static
     * RequestBuilder and PublicKeyProvider the requests use.
     */
    public HttpTransport(DebugLogger logger, RequestBuilder requests, PublicKeyProvider keys) {
        this.logger = logger;
    }

    /** Points the transport at the API info's server with its token; the user agent is the device's. */
    public final void configure(String baseUrl, String token) throws JsonParseException2 {
        this.client = new HttpClient(baseUrl, token, logger);
        this.userAgent = ScanFormatter.describeDevice();
    }

    public final RsaEncryptor createKeyPair() throws ClientCreateException {
        String host = client.getHost2();
        if (host == null || PublicKeyProvider.getPublicKey(host) == null) {
            throw new ClientCreateException();
        }
        return new RsaEncryptor(PublicKeyProvider.getPublicKey(host));
    }

    public final HttpResponse requestChallenge(String oneTimeKey) throws ProcessException, ResponseCodeException, NetException, IOException {
        JSONObject body = new JSONObject();
        try {
            body.put("oneTimeKey", oneTimeKey);
        } catch (JSONException e) {
            throw new ProcessException(e);
        }
        return send(RequestBuilder.buildJsonRequest(DocumentUploadType.CHALLENGE_CODE, client.buildHeaders(userAgent, "1.0.0"), body.toString()));
    }

    /** Each photo goes as its encrypted file part and its hash field, then oneTimeKey and challengeCode. */
    public final HttpResponse sendSignature(DataBundle photos) throws ProcessException, ResponseCodeException, NetException, IOException {
        ArrayList parts = new ArrayList();
        for (Object item : photos.items) {
            PartPair pair = (PartPair) item;
            parts.add(pair.file);
            parts.add(new FormPart(pair.hash.key, null, pair.hash.value));
        }
        parts.add(new FormPart("oneTimeKey", null, photos.name));
        parts.add(new FormPart("challengeCode", null, photos.description));
        return send(RequestBuilder.buildMultipartRequest(DocumentUploadType.FACE_IMAGE, client.buildHeaders(userAgent, "1.0.0"), parts));
    }

    public final RequestContext execute(TypedText text) throws ProcessException, ResponseCodeException, NetException, IOException {
        List headers = client.buildHeaders(userAgent, "1.0.0");
        HttpResponse response = send(RequestBuilder.buildJsonRequest(text.kind, headers, text.text));
        return new RequestContext(null, null, response.statusCode);
    }

    private HttpResponse send(ScanResultBuilder request) throws ProcessException, ResponseCodeException, IOException {
        HttpResponse response = client.send(request);
        if (!response.isSuccessful()) {
            throw new ResponseCodeException(response.body, response.statusCode);
        }
        return response;
    }
}
