package app.verify;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * HTTP client for sending an applicant confirm request.
 */
public final  class ApplicantConfirmClient {

    public final DebugLogger transport;

    public final RequestBuilder settings;

    public HttpClient apiClient;

    public String accessToken;

    public String userAgent;

    public ApplicantConfirmClient(DebugLogger transport, RequestBuilder settings) {
        this.transport = transport;
        this.settings = settings;
    }

    /**
     * Sends a confirm request for the specified applicant.
     *
     * @param apiKey      API key for authorization
     * @param applicantId The applicant ID to confirm
     * @throws ResponseCodeException  If the response status is not 200
     * @throws IOException            If a network error occurs
     */
    public void confirm(String apiKey, String applicantId) throws ProcessException, ResponseCodeException, IOException {
        // The constructor sets neither apiClient nor userAgent. Both must be assigned before
        // confirm runs.
        HttpClient client = this.apiClient;
        List<TitledValue> commonHeaders = Arrays.asList(
                new TitledValue("X-Ekyc-Api-Key", apiKey),
                new TitledValue("X-Ekyc-Api-Version", "1.1.0"),
                new TitledValue("User-Agent", this.userAgent),
                new TitledValue("X-Ekyc-Current-Language", LocaleMapper.mapLanguage(Locale.getDefault()))
        );
        // Locale.ENGLISH keeps the formatting fixed. The id is inserted unencoded, e.g. "a1" gives
        // "/applicants/a1/confirm".
        String url = String.format(Locale.ENGLISH, "/applicants/%s/confirm", applicantId);
        ScanResultBuilder request = new ScanResultBuilder(url);
        request.status = 3;
        request.isChecked = true;
        request.isValid = true;
        // The headers are copied into an ArrayList because the Arrays.asList list has a fixed
        // size, and add would throw UnsupportedOperationException.
        request.entries = new ArrayList<>(commonHeaders);
        request.entries.add(new TitledValue("Content-Type", "application/json"));
        request.label = "";
        HttpResponse response = client.send(request);
        int statusCode = response.statusCode;
        // Only exactly 200 counts as success. Any other code, including 204, throws with the
        // response body.
        if (statusCode != 200) {
            throw new ResponseCodeException(response.body, statusCode);
        }
    }
}
