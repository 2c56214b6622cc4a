/*
 * Client for a remote API's document and JPKI endpoints. configure must run first: it creates the
 * HttpClient session and stores the access token, and every request method reads both. Each
 * request is built by RequestBuilder with headers from the session that carry the token and an API
 * version string, then sent through that session. The two multipart methods turn a DetailContainer
 * into form parts and return an ApiReply whatever the status. initDocument and
 * fetchJpkiVerification throw ResponseCodeException on an unexpected status. buildSignerKey turns
 * the session's host2 into an RsaEncryptor using a public key from PublicKeyProvider.
 */
package app.verify;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyNumberApiClient {
    public final DebugLogger transport;
    public final RequestBuilder requestFactory;
    public final PublicKeyProvider signer;
    /**
     * Null until configure runs; every request method dereferences it.
     */
    public HttpClient session;
    public String accessToken;

    public MyNumberApiClient(DebugLogger transport, RequestBuilder requestFactory, PublicKeyProvider signer) {
        this.transport = transport;
        this.requestFactory = requestFactory;
        this.signer = signer;
    }

    /**
     * Sends the card's IC data to the my-number IC endpoint with header version 2.0.0, the only
     * method here that uses that version. No status makes it throw: the reply carries either the
     * parsed body or an error, plus the status and the raw body.
     */
    public final ApiReply requestMyNumberCardIc(DetailContainer request) throws ProcessException, NetException, IOException {
        // Form layout: for each SessionPair in iteration order, a copy of its pinFlow part (name,
        // fileName, value), then a part from its cardFlow key and value, and finally oneTimeKey
        // and challengeCode. Two items give 2 × 2 + 2 = 6 parts.
        ArrayList list = new ArrayList();
        Iterator it = request.items.iterator();
        while (it.hasNext()) {
            SessionPair sessionPair = (SessionPair) it.next();
            // A fresh FormPart is filled from pinFlow rather than adding pinFlow itself, so the
            // list holds no part owned by the request.
            FormPart entry = new FormPart();
            FormPart field = sessionPair.pinFlow;
            entry.name = field.name;
            entry.fileName = field.fileName;
            entry.value = field.value;
            list.add(entry);
            FormPart valueEntry = new FormPart();
            StringPair2 pair = sessionPair.cardFlow;
            valueEntry.name = pair.key;
            valueEntry.value = pair.value;
            list.add(valueEntry);
        }
        // The two fixed parts always come after all item parts, taking their values from the
        // request's title and subtitle.
        FormPart oneTimeKeyEntry = new FormPart();
        oneTimeKeyEntry.name = "oneTimeKey";
        oneTimeKeyEntry.value = request.title;
        list.add(oneTimeKeyEntry);
        FormPart challengeEntry = new FormPart();
        challengeEntry.name = "challengeCode";
        challengeEntry.value = request.subtitle;
        list.add(challengeEntry);
        RequestBuilder builder = this.requestFactory;
        ApiEndpoint endpoint = ApiEndpoint.DOC_MY_NUMBER_CARD_IC_MY_NUMBER;
        List headers = this.session.buildHeaders(accessToken, "2.0.0");
        builder.getClass();
        // The getClass() call only checks builder for null; buildMultipartRequest is static.
        ScanResultBuilder httpRequest = RequestBuilder.buildMultipartRequest(endpoint, headers, list);
        HttpResponse response = this.session.send(httpRequest);
        boolean success = response.isSuccessful();
        JsonResponseReader status = null;
        StringPair3 error = null;
        // On success the whole parsed body is returned as the status; on failure only error_code
        // and error_message are read, both through getOptionalString.
        if (success) {
            status = JsonUtils.parseJson(response.body);
        } else {
            JsonResponseReader reader = JsonUtils.parseJson(response.body);
            error = new StringPair3(reader.getOptionalString("error_code"), reader.getOptionalString("error_message"));
        }
        return new ApiReply(status, error, response.statusCode, response.body);
    }

    /**
     * Starts a document transaction. Any status other than 201 throws ResponseCodeException carrying the
     * body and the code.
     */
    public final TransactionResult initDocument(MyNumberCardType documentType, String registrationMode) throws ProcessException, ResponseCodeException, NetException, IOException {
        RequestBuilder builder = this.requestFactory;
        ApiEndpoint endpoint = ApiEndpoint.DOC_INIT;
        List headers = this.session.buildHeaders(this.accessToken, "1.0.0");
        JSONObject object = new JSONObject();
        try {
            object.put("idDocType", documentType.code);
            // icRegistrationMode is sent only when the verification method gives one.
            String s = registrationMode;
            if (s != null) {
                object.put("icRegistrationMode", s);
            }
        } catch (JSONException e) {
            // A JSON build failure surfaces as ProcessException.
            throw new ProcessException(e);
        }
        String s = object.toString();
        builder.getClass();
        ScanResultBuilder httpRequest = RequestBuilder.buildJsonRequest(endpoint, headers, s);
        HttpResponse response = this.session.send(httpRequest);
        int statusCode = response.statusCode;
        // The 201 check comes before isSuccessful, so every other status, including other 2xx
        // codes, ends in the exception rather than in an error inside the result.
        if (statusCode != 201) {
            throw new ResponseCodeException(response.body, statusCode);
        }
        StringPair3 error = null;
        if (!response.isSuccessful()) {
            JsonResponseReader reader = JsonUtils.parseJson(response.body);
            error = new StringPair3(reader.getOptionalString("error_code"), reader.getOptionalString("error_message"));
        }
        return new TransactionResult(error, response.statusCode);
    }

    /**
     * Fetches the JPKI verification status. Any status other than 200 throws ResponseCodeException.
     */
    public final JpkiResult fetchJpkiVerification() throws ProcessException, ResponseCodeException, NetException, IOException {
        RequestBuilder builder = this.requestFactory;
        ApiEndpoint endpoint = ApiEndpoint.JPKI_VERIFICATION;
        List headers = this.session.buildHeaders(this.accessToken, "1.0.0");
        builder.getClass();
        // This request carries no body: null is passed as the JSON text.
        ScanResultBuilder httpRequest = RequestBuilder.buildJsonRequest(endpoint, headers, null);
        HttpResponse response = this.session.send(httpRequest);
        int statusCode = response.statusCode;
        if (statusCode != 200) {
            String body = response.body;
            throw new ResponseCodeException(body, statusCode);
        }
        StringPair3 error;
        JpkiStatus status = null;
        if (response.isSuccessful()) {
            JsonResponseReader reader = JsonUtils.parseJson(response.body);
            int i;
            try {
                // verificationStatus is required. When it is missing or not an int, the
                // JSONException is wrapped as NetException.
                i = reader.json.getInt("verificationStatus");
            } catch (JSONException e) {
                throw new NetException(e);
            }
            // The remaining fields are read with getOptionalString.
            String s = reader.getOptionalString("uid");
            String s1 = reader.getOptionalString("asof");
            String s2 = reader.getOptionalString("notBefore");
            String s3 = reader.getOptionalString("notAfter");
            String s4 = reader.getOptionalString("issuerDn");
            String s5 = reader.getOptionalString("signatureId");
            Object revokedReason;
            // revokedReason is kept only when it is present, not JSON null and an Integer. A
            // missing key or JSON null is caught by isNull, and a string such as "2" or a number
            // such as 2.5 is turned into null by the instanceof check.
            if (reader.json.isNull("revokedReason")) {
                revokedReason = null;
            } else {
                revokedReason = reader.json.opt("revokedReason");
            }
            Integer integer = revokedReason instanceof Integer ? (Integer) revokedReason : null;
            status = new JpkiStatus(i, s, s1, s2, s3, s4, s5, integer);
            error = null;
        } else {
            JsonResponseReader reader = JsonUtils.parseJson(response.body);
            String s = reader.getOptionalString("error_code");
            String s1 = reader.getOptionalString("error_message");
            error = new StringPair3(s, s1);
        }
        int resultCode = response.statusCode;
        return new JpkiResult(status, error, resultCode);
    }

    /**
     * Replaces any earlier session with a new HttpClient that shares the transport logger, and
     * replaces the access token; requests made afterwards use both.
     */
    public final void configure(String s, String s1, String e) {
        session = new HttpClient(s, s1, transport);
        this.accessToken = e;
    }

    /**
     * Needs a configured client with a non-null host2; otherwise it throws ClientCreateException.
     */
    public final RsaEncryptor buildSignerKey() throws ClientCreateException {
        HttpClient client = this.session;
        // Both conditions are checked first, so calling this before configure throws
        // ClientCreateException instead of failing on a null session.
        if (client == null || client.getHost2() == null) {
            throw new ClientCreateException();
        }
        PublicKeyProvider provider = this.signer;
        String s = this.session.getHost2();
        provider.getClass();
        String s1 = PublicKeyProvider.getPublicKey(s);
        return new RsaEncryptor(s1);
    }

    /**
     * Uses the same form layout as requestMyNumberCardIc, sent to the JPKI signature endpoint with
     * header version 1.0.0.
     */
    public final ApiReply requestJpkiSignature(DetailContainer request) throws ProcessException, NetException, IOException {
        ArrayList list = new ArrayList();
        Iterator it = request.items.iterator();
        while (it.hasNext()) {
            SessionPair sessionPair = (SessionPair) it.next();
            FormPart entry = new FormPart();
            FormPart field = sessionPair.pinFlow;
            entry.name = field.name;
            entry.fileName = field.fileName;
            entry.value = field.value;
            list.add(entry);
            FormPart valueEntry = new FormPart();
            StringPair2 pair = sessionPair.cardFlow;
            valueEntry.name = pair.key;
            valueEntry.value = pair.value;
            list.add(valueEntry);
        }
        FormPart oneTimeKeyEntry = new FormPart();
        oneTimeKeyEntry.name = "oneTimeKey";
        oneTimeKeyEntry.value = request.title;
        list.add(oneTimeKeyEntry);
        FormPart challengeEntry = new FormPart();
        challengeEntry.name = "challengeCode";
        challengeEntry.value = request.subtitle;
        list.add(challengeEntry);
        RequestBuilder builder = this.requestFactory;
        ApiEndpoint endpoint = ApiEndpoint.JPKI_MY_NUMBER_CARD_SIGNATURE;
        List headers = this.session.buildHeaders(accessToken, "1.0.0");
        builder.getClass();
        ScanResultBuilder httpRequest = RequestBuilder.buildMultipartRequest(endpoint, headers, list);
        HttpResponse response = this.session.send(httpRequest);
        boolean success = response.isSuccessful();
        MyNumberDetails details = null;
        StringPair3 error = null;
        if (success) {
            // name, birthDate, address, sex and japaneseForeignerJudgment come from
            // getRequiredString and the rest from getOptionalString. Only
            // japaneseForeignerJudgment is wrapped in TextValue instead of going through Text.of,
            // and a null value for it stays null.
            JsonResponseReader reader = JsonUtils.parseJson(response.body);
            String s;
            MyNumberDetails parsed = new MyNumberDetails(Text.of(reader.getRequiredString("name")),
                    Text.of(reader.getOptionalString("previousName")),
                    Text.of(reader.getRequiredString("birthDate")),
                    Text.of(reader.getRequiredString("address")),
                    Text.of(reader.getRequiredString("sex")),
                    Text.of(reader.getOptionalString("zipCode")),
                    (s = reader.getRequiredString("japaneseForeignerJudgment")) == null ? null : new TextValue(s),
                    Text.of(reader.getOptionalString("lastNameKanaCandidates")),
                    Text.of(reader.getOptionalString("firstNameKanaCandidates")),
                    Text.of(reader.getOptionalString("previousLastNameKanaCandidates")),
                    Text.of(reader.getOptionalString("lastNameHalfWidthKanaCandidates")),
                    Text.of(reader.getOptionalString("firstNameHalfWidthKanaCandidates")),
                    Text.of(reader.getOptionalString("previousLastNameHalfWidthKanaCandidates")));
            details = parsed;
        } else {
            JsonResponseReader reader = JsonUtils.parseJson(response.body);
            error = new StringPair3(reader.getOptionalString("error_code"), reader.getOptionalString("error_message"));
        }
        // Unlike requestMyNumberCardIc, the success payload here is the parsed details, not the
        // raw reader.
        return new ApiReply(details, error, response.statusCode, response.body);
    }
}
