/*
 * Sends identity-document verification requests to a backend and turns the responses into result
 * objects. Each request method builds a JSON or multipart body and has requestBuilder wrap it with
 * a DocumentUploadType and headers from httpClient.buildHeaders(sessionToken, version). It then
 * sends the request through httpClient and checks the status. httpClient and sessionToken are
 * mutable fields the constructor does not set, so httpClient must be assigned before any request
 * method runs. requestChallenge, uploadDocumentImage and fetchVerificationResult throw on any
 * status other than the one each expects, and initDocument leaves status to parseResponse. The
 * three IC-card submissions use header version 2.0.0 and return failures as an ApiResult with an
 * error pair.
 */
package app.verify;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataCoordinator {
    /**
     * Left null by the constructor, yet every instance request method calls it, so it must be
     * assigned first or those calls throw NullPointerException.
     */
    public HttpClient httpClient;
    public final DebugLogger requestFactory;
    public final RequestBuilder requestBuilder;
    public final PublicKeyProvider resultParser;
    /**
     * Passed to buildHeaders on every request, so changing it affects all later calls.
     */
    public String sessionToken;

    public DataCoordinator(DebugLogger requestFactory, RequestBuilder requestBuilder, PublicKeyProvider resultParser) {
        this.requestFactory = requestFactory;
        this.requestBuilder = requestBuilder;
        this.resultParser = resultParser;
    }

    /**
     * Shared by initDocument and uploadDocumentImage. A null or empty body skips parsing, but a
     * non-empty body that is not valid JSON throws NetException even when the response is
     * successful. The returned PositionedLabel carries the error token, which is null on success,
     * plus the status code and raw body.
     */
    public static PositionedLabel parseResponse(HttpResponse response) throws ResponseCodeException, NetException {
        JSONObject json = null;
        if (!TextUtils.isEmpty(response.body)) {
            try {
                json = new JSONObject(response.body);
            } catch (JSONException e) {
                throw new NetException(e);
            }
        }

        TokenHolder errors = null;
        // A failed response with no JSON body has no error code to read, so its raw body and
        // status are thrown as ResponseCodeException instead of being returned.
        if (!response.isSuccessful()) {
            try {
                if (json == null) {
                    int statusCode = response.statusCode;
                    String body = response.body;
                    throw new ResponseCodeException(body, statusCode);
                }

                String errorCode = null;
                // error_code is kept only when present and not JSON null; otherwise the
                // TokenHolder gets null. Example: a failed response with body {"error_code":"E1"}
                // returns a label whose TokenHolder holds "E1", together with its status and that
                // body.
                if (json.has("error_code") && !json.isNull("error_code")) {
                    errorCode = json.getString("error_code");
                }

                if (json.has("error_message") && !json.isNull("error_message")) {
                    json.getString("error_message");
                }

                errors = new TokenHolder(errorCode);
            } catch (JSONException e) {
                throw new NetException(e);
            }
        }

        int httpCode = response.statusCode;
        String body = response.body;
        return new PositionedLabel(errors, httpCode, body);
    }

    /**
     * Posts {"oneTimeKey": ...} as a CHALLENGE_CODE JSON request and returns the raw response only
     * for status 201. Any other status, including other 2xx codes, throws ResponseCodeException
     * carrying the body.
     */
    public final HttpResponse requestChallenge(String oneTimeKey) throws ProcessException, ResponseCodeException, IOException {
        JSONObject body = new JSONObject();
        try {
            body.put("oneTimeKey", oneTimeKey);
        } catch (JSONException e) {
            // The checked JSONException is wrapped so callers only handle ProcessException.
            throw new ProcessException(e);
        }

        ScanResultBuilder request = requestBuilder.buildJsonRequest(
                DocumentUploadType.CHALLENGE_CODE,
                httpClient.buildHeaders(sessionToken, "1.0.0"),
                body.toString()
        );
        HttpResponse response = httpClient.send(request);

        int statusCode = response.statusCode;
        if (statusCode != 201) {
            throw new ResponseCodeException(response.body, statusCode);
        }
        return response;
    }

    /**
     * Builds the multipart form in a fixed order. Each SessionPair gives a part from pinFlow with
     * name, file name and value, then a field from cardFlow's key and value, and oneTimeKey from
     * title and challengeCode from subtitle come last. Example: two items give 2 × 2 + 2 = 6
     * parts, and an empty item list still sends the two trailing fields.
     */
    public final ApiResult submitDriversLicense(DetailContainer detailContainer) throws ProcessException, NetException, IOException {
        ArrayList<FormPart> multipartParams = new ArrayList<>();
        for (SessionPair item : detailContainer.items) {
            FormPart part1 = new FormPart();
            part1.name = item.pinFlow.name;
            part1.fileName = item.pinFlow.fileName;
            part1.value = item.pinFlow.value;
            multipartParams.add(part1);

            FormPart part2 = new FormPart();
            part2.name = item.cardFlow.key;
            part2.value = item.cardFlow.value;
            multipartParams.add(part2);
        }
        {
            FormPart part = new FormPart();
            part.name = "oneTimeKey";
            part.value = detailContainer.title;
            multipartParams.add(part);
        }
        {
            FormPart part = new FormPart();
            part.name = "challengeCode";
            part.value = detailContainer.subtitle;
            multipartParams.add(part);
        }

        ScanResultBuilder request = requestBuilder.buildMultipartRequest(
                DocumentUploadType.DOC_DRIVERS_LICENSE_IC,
                httpClient.buildHeaders(sessionToken, "2.0.0"),
                multipartParams
        );
        HttpResponse response = httpClient.send(request);

        // A failed status is not thrown but returned as an ApiResult with null info and an error
        // pair, so callers must inspect the result.
        if (response.isSuccessful()) {
            JsonResponseReader json = JsonUtils.parseJson(response.body);
            String nameChanged;
            String addressChanged;
            String foreignerJudgment;
            // Fields are read as required or optional through the reader. The three judgment flags
            // become a TextValue only when the string is non-null and are null otherwise.
            DocumentEntry info = new DocumentEntry(
                    Text.of(json.getRequiredString("name")),
                    Text.of(json.getOptionalString("previousName")),
                    Text.of(json.getRequiredString("nameKana")),
                    Text.of(json.getRequiredString("birthDate")),
                    Text.of(json.getRequiredString("address")),
                    Text.of(json.getRequiredString("expireDate")),
                    Text.of(json.getOptionalString("zipCode")),
                    (nameChanged = json.getRequiredString("nameChanged")) == null ? null : new TextValue(nameChanged),
                    (addressChanged = json.getRequiredString("addressChanged")) == null ? null : new TextValue(addressChanged),
                    (foreignerJudgment = json.getRequiredString("japaneseForeignerJudgment")) == null ? null : new TextValue(foreignerJudgment)
            );
            return new ApiResult(info, null, response.statusCode, response.body);
        } else {
            // error_code and error_message are both read as optional; the status code and raw body
            // are kept for the caller.
            JsonResponseReader json = JsonUtils.parseJson(response.body);
            StringPair3 errors = new StringPair3(json.getOptionalString("error_code"), json.getOptionalString("error_message"));
            return new ApiResult(null, errors, response.statusCode, response.body);
        }
    }

    /**
     * Builds the DOC_INIT body: idDocType is always sent, while icRegistrationMode and
     * idDocVerificationType are added only when nonzero, converted by ComplianceMethods.toKeyName
     * and IdDocVerificationTypes.toJsonValue. Example: registration mode 0 with verification type
     * 2 sends idDocType and idDocVerificationType only.
     */
    public final PositionedLabel initDocument(DocumentRequest request) throws ProcessException, ResponseCodeException, NetException, IOException {
        List headers = httpClient.buildHeaders(sessionToken, "1.0.0");
        JSONObject body = new JSONObject();
        try {
            body.put("idDocType", request.docType.code);
            int registrationMode = request.icRegistrationMode;
            if (registrationMode != 0) {
                body.put("icRegistrationMode", ComplianceMethods.toKeyName(registrationMode));
            }
            int verificationType = request.verificationType;
            if (verificationType != 0) {
                body.put("idDocVerificationType", IdDocVerificationTypes.toJsonValue(verificationType));
            }
        } catch (JSONException e) {
            throw new ProcessException(e);
        }
        ScanResultBuilder httpRequest = requestBuilder.buildJsonRequest(
                DocumentUploadType.DOC_INIT,
                headers,
                body.toString()
        );
        HttpResponse response = httpClient.send(httpRequest);
        // No status is checked here; parseResponse decides whether an error token is built or an
        // exception thrown.
        return parseResponse(response);
    }

    /**
     * Sends five parts in this order: the JPEG bytes with part name and file name "file", then
     * photoType from fileName, fileHash, oneTimeKey from documentType and challengeCode from
     * description.
     */
    public final PositionedLabel uploadDocumentImage(String fileName, String fileHash, String documentType, byte[] imageData, String description) throws ProcessException, ResponseCodeException, NetException, IOException {
        ArrayList<FormPart> multipartParams = new ArrayList<>();
        {
            FormPart part = new FormPart();
            part.value = imageData;
            part.name = "file";
            part.fileName = "file";
            part.contentType = "image/jpeg";
            multipartParams.add(part);
        }
        {
            FormPart part = new FormPart();
            part.name = "photoType";
            part.value = fileName;
            multipartParams.add(part);
        }
        {
            FormPart part = new FormPart();
            part.name = "fileHash";
            part.value = fileHash;
            multipartParams.add(part);
        }
        {
            FormPart part = new FormPart();
            part.name = "oneTimeKey";
            part.value = documentType;
            multipartParams.add(part);
        }
        {
            FormPart part = new FormPart();
            part.name = "challengeCode";
            part.value = description;
            multipartParams.add(part);
        }
        ScanResultBuilder request = requestBuilder.buildMultipartRequest(
                DocumentUploadType.DOC_IMAGE,
                httpClient.buildHeaders(sessionToken, "1.0.0"),
                multipartParams
        );
        HttpResponse response = httpClient.send(request);

        int statusCode = response.statusCode;
        // Only status 201 passes; any other code throws with the body before parseResponse runs.
        if (statusCode != 201) {
            throw new ResponseCodeException(response.body, statusCode);
        }

        return parseResponse(response);
    }

    /**
     * Sends a DOC_VERIFICATION request with a null body and requires status 200; the body must
     * then parse as JSON, or NetException is thrown.
     */
    public final VerificationResult fetchVerificationResult() throws ProcessException, ResponseCodeException, NetException, IOException {
        ScanResultBuilder request = requestBuilder.buildJsonRequest(
                DocumentUploadType.DOC_VERIFICATION,
                httpClient.buildHeaders(sessionToken, "1.0.0"),
                null
        );
        HttpResponse response = httpClient.send(request);

        ScanConfig data = null;
        TokenHolder errors = null;
        int httpCode = response.statusCode;

        if (httpCode != 200) {
            throw new ResponseCodeException(response.body, httpCode);
        }

        JSONObject json;
        JsonResponseReader jsonReader;
        try {
            json = new JSONObject(response.body);
            jsonReader = new JsonResponseReader(json);
        } catch (JSONException e) {
            throw new NetException(e);
        }

        if (response.isSuccessful()) {
            // The completed-process array comes from the reader's own parsing of the response.
            int[] completed = jsonReader.getCompletedProcess();

            Integer selfieIdDocResult = null;
            // isNull is true for a missing key as well as for JSON null. An integer result is kept
            // only when the parsed value is an Integer: 2 is kept, while 2.5 (parsed as Double) or
            // "2" (a string) becomes null.
            if (!json.isNull("selfieIDDocResult")) {
                Object opt = json.opt("selfieIDDocResult");
                if (opt instanceof Integer) {
                    selfieIdDocResult = (Integer) opt;
                }
            }

            boolean selfieIdDocResultValid = jsonReader.getBoolean("selfieIDDocResultValid");

            Integer selfieMotionResult = null;
            if (!json.isNull("selfieMotionResult")) {
                Object opt = json.opt("selfieMotionResult");
                if (opt instanceof Integer) {
                    selfieMotionResult = (Integer) opt;
                }
            }

            boolean selfieMotionResultValid = jsonReader.getBoolean("selfieMotionResultValid");

            Boolean selfiePassiveResult = null;
            // Only a JSON true or false is accepted; a quoted "true" is a string and gives null.
            if (!json.isNull("selfiePassiveResult")) {
                Object opt = json.opt("selfiePassiveResult");
                if (opt instanceof Boolean) {
                    selfiePassiveResult = (Boolean) opt;
                }
            }

            Boolean idDocPassiveResult = null;
            if (!json.isNull("idDocPassiveResult")) {
                Object opt = json.opt("idDocPassiveResult");
                if (opt instanceof Boolean) {
                    idDocPassiveResult = (Boolean) opt;
                }
            }

            Double idDocPassiveScore = null;
            // Unlike the integer fields, any number is accepted: a Double as is, or an Integer or
            // Long widened, so 7 becomes 7.0.
            if (!json.isNull("idDocPassiveScore")) {
                Object opt = json.opt("idDocPassiveScore");
                if (opt instanceof Double) {
                    idDocPassiveScore = (Double) opt;
                } else if (opt instanceof Number) {
                    idDocPassiveScore = ((Number) opt).doubleValue();
                }
            }

            String[] other;
            try {
                // other is mandatory: a missing key or a non-array value throws NetException, and
                // no result is returned.
                JSONArray rawList = json.getJSONArray("other");
                other = new String[rawList.length()];

                for (int i = 0; i < rawList.length(); i++) {
                    other[i] = rawList.getString(i);
                }
            } catch (JSONException e) {
                throw new NetException(e);
            }

            // Each nullable result field above may reach ScanConfig as null.
            data = new ScanConfig(
                    completed,
                    selfieIdDocResult, selfieIdDocResultValid,
                    selfieMotionResult, selfieMotionResultValid,
                    selfiePassiveResult, idDocPassiveResult, idDocPassiveScore,
                    other
            );
        } else {
            String errorCode = jsonReader.getRequiredString("error_code");
            jsonReader.getRequiredString("error_message");
            errors = new TokenHolder(errorCode);
        }

        return new VerificationResult(data, errors, httpCode);
    }

    /**
     * Uses the same form layout and 2.0.0 headers as submitDriversLicense, sent as
     * DOC_MY_NUMBER_CARD_IC. On success the body is read into MyNumberDetails: name, birthDate,
     * address, sex and japaneseForeignerJudgment are required, and previousName, zipCode and the
     * kana candidates are optional.
     */
    public final ApiResult submitMyNumberCard(DetailContainer detailContainer) throws ProcessException, NetException, IOException {
        ArrayList<FormPart> multipartParams = new ArrayList<>();
        for (SessionPair item : detailContainer.items) {
            {
                FormPart part = new FormPart();
                part.name = item.pinFlow.name;
                part.fileName = item.pinFlow.fileName;
                part.value = item.pinFlow.value;
                multipartParams.add(part);
            }
            {
                FormPart part = new FormPart();
                part.name = item.cardFlow.key;
                part.value = item.cardFlow.value;
                multipartParams.add(part);
            }
        }
        {
            FormPart part = new FormPart();
            part.name = "oneTimeKey";
            part.value = detailContainer.title;
            multipartParams.add(part);
        }
        {
            FormPart part = new FormPart();
            part.name = "challengeCode";
            part.value = detailContainer.subtitle;
            multipartParams.add(part);
        }

        ScanResultBuilder request = requestBuilder.buildMultipartRequest(
                DocumentUploadType.DOC_MY_NUMBER_CARD_IC,
                httpClient.buildHeaders(sessionToken, "2.0.0"),
                multipartParams
        );
        HttpResponse response = httpClient.send(request);

        if (response.isSuccessful()) {
            JsonResponseReader json = JsonUtils.parseJson(response.body);
            String foreignerJudgment;
            MyNumberDetails info = new MyNumberDetails(
                    Text.of(json.getRequiredString("name")),
                    Text.of(json.getOptionalString("previousName")),
                    Text.of(json.getRequiredString("birthDate")),
                    Text.of(json.getRequiredString("address")),
                    Text.of(json.getRequiredString("sex")),
                    Text.of(json.getOptionalString("zipCode")),
                    (foreignerJudgment = json.getRequiredString("japaneseForeignerJudgment")) == null ? null : new TextValue(foreignerJudgment),
                    Text.of(json.getOptionalString("lastNameKanaCandidates")),
                    Text.of(json.getOptionalString("firstNameKanaCandidates")),
                    Text.of(json.getOptionalString("previousLastNameKanaCandidates")),
                    Text.of(json.getOptionalString("lastNameHalfWidthKanaCandidates")),
                    Text.of(json.getOptionalString("firstNameHalfWidthKanaCandidates")),
                    Text.of(json.getOptionalString("previousLastNameHalfWidthKanaCandidates"))
            );
            return new ApiResult(info, null, response.statusCode, response.body);
        } else {
            JsonResponseReader json = JsonUtils.parseJson(response.body);
            StringPair3 errors = new StringPair3(json.getOptionalString("error_code"), json.getOptionalString("error_message"));
            return new ApiResult(null, errors, response.statusCode, response.body);
        }
    }

    /**
     * Uses the same form layout and 2.0.0 headers as the other IC submissions, sent as
     * DOC_RESIDENCE_CARD_IC.
     */
    public final ApiResult submitResidenceCard(DetailContainer detailContainer) throws ProcessException, NetException, IOException {
        ArrayList<FormPart> multipartParams = new ArrayList<>();
        for (SessionPair item : detailContainer.items) {
            {
                FormPart part = new FormPart();
                part.name = item.pinFlow.name;
                part.fileName= item.pinFlow.fileName;
                part.value = item.pinFlow.value;
                multipartParams.add(part);
            }
            {
                FormPart part = new FormPart();
                part.name = item.cardFlow.key;
                part.value = item.cardFlow.value;
                multipartParams.add(part);
            }
        }
        {
            FormPart part = new FormPart();
            part.name = "oneTimeKey";
            part.value = detailContainer.title;
            multipartParams.add(part);
        }
        {
            FormPart part = new FormPart();
            part.name = "challengeCode";
            part.value = detailContainer.subtitle;
            multipartParams.add(part);
        }

        ScanResultBuilder request = requestBuilder.buildMultipartRequest(
                DocumentUploadType.DOC_RESIDENCE_CARD_IC,
                httpClient.buildHeaders(sessionToken, "2.0.0"),
                multipartParams
        );
        HttpResponse response = httpClient.send(request);

        // A successful body is not parsed; the result carries an empty EmptyCallback3 with the
        // status code and raw body.
        if (response.isSuccessful()) {
            EmptyCallback3 result = new EmptyCallback3();
            return new ApiResult(result, null, response.statusCode, response.body);
        } else {
            JsonResponseReader json = JsonUtils.parseJson(response.body);
            StringPair3 errors = new StringPair3(json.getOptionalString("error_code"), json.getOptionalString("error_message"));
            return new ApiResult(null, errors, response.statusCode, response.body);
        }
    }

}
