package app.verify;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the terms API to fetch agreement terms
 * and submit user agreements. Handles requests for the 'start' and 'agree' endpoints.
 */
public final class TermsApiClient {
    public final DebugLogger transport;

    public final RequestBuilder config;

    /**
     * The constructor sets neither apiClient nor clientId. Both must be assigned before either
     * request is sent.
     */
    public HttpClient apiClient;
    public String clientId;

    /**
     * Constructs a new TermsApiClient.
     *
     * @param transport Transport implementation
     * @param config    Request configuration
     */
    public TermsApiClient(DebugLogger transport, RequestBuilder config) {
        this.transport = transport;
        this.config = config;
    }

    /**
     * Fetches the terms data from the API (start endpoint).
     *
     * @return A result object, which may contain parsed terms or an error
     * @throws ResponseCodeException If the request fails and the response has no body
     * @throws NetException          If the response cannot be parsed
     * @throws IOException           If IO error occurs
     */
    public ChipReadKeys fetchTerms() throws ProcessException, ResponseCodeException, NetException, IOException {
        HttpClient client = this.apiClient;
        TermsEndpoint endpointType = TermsEndpoint.START;
        List<TitledValue> headers = client.buildHeaders(this.clientId, "1.0.0");
        ScanResultBuilder request = RequestBuilder.buildJsonRequest(endpointType, headers, null);
        HttpResponse response = client.send(request);
        // An empty body leaves json null instead of failing. A body that is not JSON becomes a
        // NetException.
        JSONObject json = null;
        if (!TextUtils.isEmpty(response.body)) {
            try {
                json = new JSONObject(response.body);
            } catch (JSONException e) {
                throw new NetException(e);
            }
        }
        ApplicantTerms terms = null;
        StringHolder error = null;
        try {
            // A success with an empty body returns null terms and a null error.
            if (response.isSuccessful()) {
                if (json != null) {
                    // The required keys throw JSONException when missing, and the catch below
                    // turns that into NetException.
                    JSONObject urlsJSON = json.getJSONObject("termsAndPrivacyURLs");
                    HashMap<Language, String> urls = new HashMap<>();
                    for (Iterator<String> it = urlsJSON.keys(); it.hasNext(); ) {
                        String key = it.next();
                        String value = getStringOrNull(key, urlsJSON);
                        Language language = null;
                        // Keys with no matching Language code, and null values, are skipped. So
                        // both maps may end up smaller than the JSON objects.
                        if (key != null) {
                            for (Language candidate : Language.values()) {
                                if (candidate.code.equals(key)) {
                                    language = candidate;
                                    break;
                                }
                            }
                        }
                        if (language != null && value != null)
                            urls.put(language, value);
                    }
                    // These four fields are required. getBoolean and getInt throw if they are
                    // missing or have the wrong type.
                    boolean alreadyAgreed = json.getBoolean("alreadyAgreed");
                    boolean agreementRequired = json.getBoolean("agreementRequired");
                    int tosVersion = json.getInt("termsOfServiceVersion");
                    int privacyVersion = json.getInt("privacyPolicyVersion");

                    JSONObject namesJSON = json.getJSONObject("organizationNames");
                    HashMap<Language, String> organizationNames = new HashMap<>();
                    for (Iterator<String> it = namesJSON.keys(); it.hasNext(); ) {
                        String key = it.next();
                        String value = getStringOrNull(key, namesJSON);
                        Language language = null;
                        if (key != null) {
                            for (Language candidate : Language.values()) {
                                if (candidate.code.equals(key)) {
                                    language = candidate;
                                    break;
                                }
                            }
                        }
                        if (language != null && value != null)
                            organizationNames.put(language, value);
                    }
                    ApplicantTerms termsInfo = new ApplicantTerms(
                            urls, alreadyAgreed, agreementRequired, tosVersion, privacyVersion, organizationNames
                    );
                    terms = termsInfo;
                }
            } else {
                // A failure with a JSON body returns an error built from error_code, which may be
                // null. A failure with an empty body throws instead.
                if (json != null) {
                    String errorCode = getStringOrNull("error_code", json);
                    getStringOrNull("error_message", json);
                    error = new StringHolder(errorCode);
                } else {
                    // ResponseCodeException is not a JSONException, so it passes through the catch
                    // below unchanged.
                    throw new ResponseCodeException(response.body, response.statusCode);
                }
            }
        } catch (JSONException e) {
            throw new NetException(e);
        }
        // The status code and raw body are always passed through, whatever was parsed.
        return new ChipReadKeys(terms, error, response.statusCode, response.body);
    }

    /**
     * Sends the agreement to the API (agree endpoint).
     *
     * @param termsVersion   Terms of Service version accepted
     * @param privacyVersion Privacy Policy version accepted
     * @return Parsed ErrorResult object returned from the API (may contain an error code)
     * @throws ProcessException      If the request body cannot be built
     * @throws ResponseCodeException If the request fails and the response has no body
     * @throws NetException          If the response cannot be parsed
     * @throws IOException           If IO error occurs
     */
    public ErrorResult agreeTerms(int termsVersion, int privacyVersion) throws ProcessException, ResponseCodeException, NetException, IOException {
        // The two versions are sent as JSON numbers.
        JSONObject body = new JSONObject();
        try {
            body.put("termsOfServiceVersion", termsVersion);
            body.put("privacyPolicyVersion", privacyVersion);
        } catch (JSONException e) {
            throw new ProcessException(e);
        }
        HttpClient client = this.apiClient;
        TermsEndpoint endpointType = TermsEndpoint.AGREE;
        List<TitledValue> headers = client.buildHeaders(this.clientId, "1.0.0");
        ScanResultBuilder request = RequestBuilder.buildJsonRequest(endpointType, headers, body.toString());
        HttpResponse response = client.send(request);

        JSONObject responseJSON = null;
        if (!TextUtils.isEmpty(response.body)) {
            try {
                responseJSON = new JSONObject(response.body);
            } catch (JSONException e) {
                throw new NetException(e);
            }
        }
        StringHolder error = null;
        // 204 No Content is treated as success here, whatever isSuccessful returns.
        if (!response.isSuccessful() && response.statusCode != HttpURLConnection.HTTP_NO_CONTENT) {
            try {
                if (responseJSON != null) {
                    String errorCode = getStringOrNull("error_code", responseJSON);
                    getStringOrNull("error_message", responseJSON);
                    error = new StringHolder(errorCode);
                } else {
                    // This is not a JSONException, so the catch below does not wrap it.
                    throw new ResponseCodeException(response.body, response.statusCode);
                }
            } catch (JSONException e) {
                throw new NetException(e);
            }
        }
        return new ErrorResult(error, response.statusCode, response.body);
    }

    /**
     * Safely extracts a string value from a JSONObject by key.
     * Returns null if the key is missing or value is JSON null.
     *
     * @param key        JSON key
     * @param jsonObject The JSONObject to extract from
     * @return The string value, or null if not available
     */
    public static String getStringOrNull(String key, JSONObject jsonObject) throws JSONException {
        // Missing keys and JSON null both give null. Other values go through getString, which
        // turns non-strings into text, e.g. 5 becomes "5".
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }
        return jsonObject.getString(key);
    }
}
